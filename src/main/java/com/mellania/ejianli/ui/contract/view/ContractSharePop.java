package com.mellania.ejianli.ui.contract.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.activity.ChoseSharePeopleActivity;
import com.mellania.ejianli.ui.contract.activity.ShareConstractUnitActivity;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
import com.mellania.ejianli.utils.Util;

/**
 * Bottom-sheet popup with two share choices; each choice starts its own activity and then closes
 * the popup.
 */
public class ContractSharePop extends PopupWindow {

    private LayoutInflater mInflater;
    private View mContentView;
    private TextView tv_cancel;
    private TextView tv_my;
    private TextView tv_other;
    private Activity context;
    private int contract_id;
    private ShareBean shareBean;

    public ContractSharePop(final Activity context, int contract_id) {
        super(context);
        this.context = context;
        this.contract_id = contract_id;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.pop_window_contract_share, null);
        setContentView(mContentView);
        tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        tv_my = (TextView) mContentView.findViewById(R.id.tv_my);
        tv_other = (TextView) mContentView.findViewById(R.id.tv_other);
        setAnimationStyle(R.style.MyPopupWindow);
        setListener();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background lets the back key dismiss this focusable popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity however the popup closes: cancel, a choice, or the
                // back key.
                Util.setScreenAlpha(context, 1.0f);
            }
        });
    }

    private void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        tv_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChoseSharePeopleActivity.class);
                // setShareBean must be called before this is tapped, or the extra is null.
                intent.putExtra("shareBean", shareBean);
                context.startActivity(intent);
                dismiss();
            }

        });

        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareConstractUnitActivity.class);
                // The id travels as a String, so the receiver must read it with getStringExtra.
                intent.putExtra("contract_id", contract_id + "");
                context.startActivity(intent);
                dismiss();
            }

        });
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

}
