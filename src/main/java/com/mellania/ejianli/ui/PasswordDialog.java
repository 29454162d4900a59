/*
 * Builds a dialog from an inflated layout whose two text views serve as cancel and confirm
 * buttons. The Builder only records the title, the button texts and the listeners. create inflates
 * the layout, sets the title, wires each button through bindButton and then sets the content view.
 * A click calls that button's listener with the dialog and the standard BUTTON_NEGATIVE or
 * BUTTON_POSITIVE code, or simply dismisses the dialog when no listener was given.
 */
package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;

/**
 * 修改密码对话框：布局 password_dialog（旧密码、新密码两个输入框，textView1 取消，textView2 确定），
 * 用 Builder 设置标题和两个按钮的文字、点击回调
 */
public class PasswordDialog extends Dialog {

    public PasswordDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder so calls can be chained. Nothing is built until create, and each
     * create call makes a new dialog from the current values.
     */
    public static class Builder {

        private final Context context;
        /**
         * All of these are optional: a null text keeps the layout's text for that button, and a
         * null listener makes the button just dismiss the dialog.
         */
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PasswordDialog create() {
            // A new dialog and a new view are made on every create, so one builder can produce
            // several independent dialogs.
            final PasswordDialog dialog = new PasswordDialog(context);
            View view = View.inflate(context, R.layout.password_dialog, null);
            dialog.setTitle(title);
            // The view ids decide which button is which; the call order here does not affect
            // placement.
            bindButton(dialog, (TextView) view.findViewById(R.id.password_dialog_textView1),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.password_dialog_textView2),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * The parameters are final so the anonymous click listener below can capture them.
         */
        private void bindButton(final PasswordDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A null text leaves the text the layout defines for this view.
            if (text != null) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog stays open unless the listener dismisses
                    // it, which lets it keep the dialog open after rejected input; without a
                    // listener, a click just closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
