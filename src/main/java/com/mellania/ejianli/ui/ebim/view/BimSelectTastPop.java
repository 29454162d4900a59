package com.mellania.ejianli.ui.ebim.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;

/**
 * 巡查选择popwindow
 *
 */
public abstract class BimSelectTastPop extends PopupWindow implements ChoseCallBack {
    /**
     * Subclasses supply choseSucceed and get one fixed index per row tapped. The popup does not
     * dismiss itself.
     */
    private LayoutInflater mInflater;
    private View mContentView;

    private TextView tv_message;//文本
    private TextView tv_plan_new;//预计巡查
    private TextView tv_check_new;//突击巡查
    private TextView tv_rectify;//待整改列表
    private TextView tv_hide;//隐患申请
    private TextView tv_isolation;//隔离通知单撤销列表

    public BimSelectTastPop(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mContentView = mInflater.inflate(R.layout.model_bim_select_task_pop, null);
        setContentView(mContentView);
        tv_message = (TextView) mContentView.findViewById(R.id.tv_message);
        tv_plan_new = (TextView) mContentView.findViewById(R.id.tv_plan_new);
        tv_check_new = (TextView) mContentView.findViewById(R.id.tv_check_new);
        tv_rectify = (TextView) mContentView.findViewById(R.id.tv_rectify);
        tv_hide = (TextView) mContentView.findViewById(R.id.tv_hide);
        tv_isolation = (TextView) mContentView.findViewById(R.id.tv_isolation);
        // Sized to the inflated layout rather than the screen.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Colour value 0 is fully transparent, so only the layout's own drawing shows behind the
        // rows.
        setBackgroundDrawable(new ColorDrawable(0));
        setListener();

        // Focusable so the popup takes key input while shown. Outside touches are not delivered to
        // it.
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * Index per row: 0 message, 1 plan, 2 check, 3 rectify, 4 hide, 5 isolation. Subclasses branch
     * on these numbers, so changing one means changing every choseSucceed.
     */
    private void setListener() {
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseSucceed(0);
            }
        });
        tv_plan_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseSucceed(1);
            }
        });
        tv_check_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                choseSucceed(2);
            }
        });
        tv_rectify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseSucceed(3);
            }
        });
        tv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseSucceed(4);
            }
        });
        tv_isolation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseSucceed(5);
            }
        });
    }
}
