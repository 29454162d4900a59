package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellania.R;

/**
 * Full-width dialog anchored to the bottom of the screen.
 */
public class CompleteDialog {
    private Dialog dialog;

    public void ShowCompleteDialog(final Activity act,
                                   final OnDialogCompleteCallBack callBack) {
        // 获取Dialog布局
        View view = act.getLayoutInflater().inflate(R.layout.complete_dialog, null);
        // 获取自定义Dialog布局中的控件
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.complete_textView3);
        // Called before the dialog exists, so the caller can wire up views in the inflated layout.
        callBack.onCreatView(view);
        float d = act.getResources().getDisplayMetrics().density;
        // 定义Dialog布局和参数
        dialog = new Dialog(act, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // Zero decor padding with MATCH_PARENT lets the content reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

        // 设置Dialog取消事件监听
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onDialogCancle();
            }
        });

    }

    // 取消Dialog
    public void cancleDialog() {
        // cancel() also fires the cancel listener, so onDialogCancle runs here too.
        if (dialog != null)
            dialog.cancel();
    }

    public interface OnDialogCompleteCallBack {
        void onCreatView(View view);
        void onDialogCancle();
    }

}
