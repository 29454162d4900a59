package com.mellania.ejianli.ui.signaturechongqing;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.Util;

/**
 * Subclasses supply the sign action (qianzi) and the seal action (qianzhang). Each option runs its
 * action and then closes the popup.
 */
public abstract class SignatureSelectPop extends PopupWindow {

    private Activity context;
    private TextView tv_zi, tv_zhang, tv_cancel;


    private LayoutInflater mInflater;
    private View mContentView;

    public SignatureSelectPop(Activity context) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.pop_window_signature_select, null);
        setContentView(mContentView);
        tv_zi = (TextView) mContentView.findViewById(R.id.tv_zi);
        tv_zhang = (TextView) mContentView.findViewById(R.id.tv_zhang);
        tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        setAnimationStyle(R.style.MyPopupWindow);
        setListener();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background lets the focusable popup be dismissed with the back key on older
        // Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        // Resets screen alpha to 1.0 however the popup closes: an option, cancel, or back.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(context, 1.0F);
            }
        });
    }

    private void setListener() {

        tv_zi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss(), so the alpha reset happens after it.
                qianzi();
                dismiss();
            }
        });

        tv_zhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qianzhang();
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 签字
     */
    public abstract void qianzi();

    /**
     * 签章
     */
    public abstract void qianzhang();

}
