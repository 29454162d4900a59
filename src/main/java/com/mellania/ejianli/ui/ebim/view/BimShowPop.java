package com.mellania.ejianli.ui.ebim.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;

/**
 * 展示popwindow
 *
 */
public abstract class BimShowPop extends PopupWindow implements ChoseCallBack {
    /**
     * Kept from the constructor. The popup itself only needs it for the inflater.
     */
    private Activity context;
    private LayoutInflater mInflater;
    private View mContentView;

    private TextView tv_message;//巡查列表
    private TextView tv_plan_new;//预计巡查
    private TextView tv_check_new;//突击巡查
    private TextView tv_rectify;//待整改列表
    private TextView tv_hide;//隐患申请
    private TextView tv_isolation;//隔离通知单撤销列表

    /**
     * Only tv_message is looked up and wired. Tapping it reports index 0 through choseSucceed.
     */
    public BimShowPop(Activity context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);

        mContentView = mInflater.inflate(R.layout.model_bim_message_pop, null);
        setContentView(mContentView);


        tv_message = (TextView) mContentView.findViewById(R.id.tv_message);


        // Sized to the inflated layout rather than the screen.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setListener();

        // Focusable so the popup takes key input while shown. Outside touches are not delivered to
        // it.
        setFocusable(true);
        setOutsideTouchable(false);
    }

    private void setListener() {
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseSucceed(0);
            }
        });

    }

}
