package com.mellania.ejianli.ui.totalpackageofthesubcontracteammanager.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mellania.R;

/**
 * 作用:班组管理右上角菜单的自定义popupwindow
 */

public class MenuBZGLPop extends PopupWindow {

    private LayoutInflater mInflater;
    private View mContentView;
    private Activity context;
    private LinearLayout ll_creat;
    private LinearLayout ll_search;
    private LinearLayout ll_connect;

    /**
     * Builds the menu from menu_bzgl_pop and sizes the window to its content.
     */
    public MenuBZGLPop(Activity context) {
        super(context);
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.menu_bzgl_pop, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.MyPopupWindow);

        ll_creat = (LinearLayout) mContentView.findViewById(R.id.ll_creat);
        ll_search = (LinearLayout) mContentView.findViewById(R.id.ll_search);
        ll_connect = (LinearLayout) mContentView.findViewById(R.id.ll_connect);
        this.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setListener();

        // A background drawable is set together with focusable, so the popup takes key input,
        // including back, while it is shown.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * Each of the three entries only closes the menu.
     */
    private void setListener() {
        ll_creat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
