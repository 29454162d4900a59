package com.mellania.ejianli.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;

/**
 * Full-size prompt with cancel and details actions. Subclasses receive the details choice through
 * ChoseCallBack.
 */
public abstract class RedOutOfLimitPopWindow extends PopupWindow implements ChoseCallBack {

    private LayoutInflater mInflater;
    private Activity context;
    private View mContentView;
    private ListView listView;

    public RedOutOfLimitPopWindow(Activity context) {
        super(context);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 菜单视图
        mContentView = mInflater.inflate(R.layout.red_out_of_limit_pop, null);
        mContentView.findViewById(R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedOutOfLimitPopWindow.this.dismiss();
            }
        });
        mContentView.findViewById(R.id.v_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the subclass handles the choice while the
                // window is still showing.
                choseSucceed(666);
                RedOutOfLimitPopWindow.this.dismiss();

            }
        });
        //设置菜单视图
        setContentView(mContentView);
        //获得手机上的窗口
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //让窗口获得手机宽度
        final int width = wm.getDefaultDisplay().getWidth();
        final int height = wm.getDefaultDisplay().getHeight();
        // Spans the display width in pixels and the parent's full height.
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        setAnimationStyle(R.style.MyPopupWindow);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setListener();
        //设置透明背景
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        //使其聚集 及其他点击不消失
        setFocusable(true);
        setOutsideTouchable(false);
    }

    private void setListener() {
    }

}
