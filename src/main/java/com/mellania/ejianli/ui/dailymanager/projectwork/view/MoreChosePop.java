package com.mellania.ejianli.ui.dailymanager.projectwork.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;

/**
 * Popup offering two choices. Subclasses implement choseSucceed and receive the index of the
 * tapped option.
 */
public abstract class MoreChosePop extends PopupWindow implements ChoseCallBack {

    private Activity context;
    private LayoutInflater mInflater;
    private View mContentView;
    private TextView tv_warning_processing;
    private TextView tv_location_set;

    public MoreChosePop(Activity context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mContentView = mInflater.inflate(R.layout.tower_more_chose_pop, null);
        setContentView(mContentView);
        tv_warning_processing = (TextView) mContentView
                .findViewById(R.id.tv_warning_processing);
        tv_location_set = (TextView) mContentView
                .findViewById(R.id.tv_location_set);

        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.MyPopupWindow);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Colour 0 gives a fully transparent background, so only the inflated layout is visible
        // around the popup.
        this.setBackgroundDrawable(new ColorDrawable(0));

        setListener();
        this.setFocusable(true);
        this.setOutsideTouchable(false);
    }

    public TextView getTv_location_set() {
        return tv_location_set;
    }

    /**
     * Index mapping is location set to 0 and warning processing to 1. Callers switch on these
     * numbers, so keep them stable.
     */
    private void setListener() {
        tv_location_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choseSucceed(0);
            }
        });
        tv_warning_processing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choseSucceed(1);

            }
        });
    }
}
