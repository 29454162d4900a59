package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Search form that returns its criteria to the caller as a SearchBaseBean under the "baseBean"
 * extra. At least one criterion must be filled in.
 */
public class SearchInChildFragmentSixActivity extends BaseActivity {


    private EditText et_name;
    private final int START_TIME = 1, END_TIME = 2;

    private TextView tv_time_left, tv_time_right;
    private EditText et_money_left, et_money_right;
    private LinearLayout ll_search;
    private TextView tv_search;
    /**
     * newTime is shared by both date pickers and is cleared each time one opens. A confirmed date is
     * kept as its own raw value in date_left or date_right.
     */
    private String newTime, date_left, date_right;
    private SearchBaseBean baseBean = new SearchBaseBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.search_in_child_fragment_six_activity);
        setBaseTitle("搜索");
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFind = false;
                if (!TextUtils.isEmpty(et_name.getText())) {
                    // A field of baseBean is written only when its input is non-empty. Otherwise
                    // it keeps whatever it already held.
                    baseBean.name = et_name.getText().toString();
                    isFind = true;
                }
                if (!TextUtils.isEmpty(date_left)) {
                    baseBean.time_start = date_left;
                    isFind = true;
                }
                if (!TextUtils.isEmpty(date_right)) {
                    baseBean.time_end = date_right;
                    isFind = true;
                }
                if (!TextUtils.isEmpty(et_money_left.getText())) {
                    baseBean.money_start = et_money_left.getText().toString();
                    isFind = true;
                }
                if (!TextUtils.isEmpty(et_money_right.getText())) {
                    baseBean.money_end = et_money_right.getText().toString();
                    isFind = true;
                }

                // Finishes with RESULT_OK only when at least one criterion was set. Otherwise it
                // shows a toast and stays open.
                if (isFind) {
                    Intent intent = new Intent();
                    intent.putExtra("baseBean", baseBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(context, "搜索条件为空");
                }

            }
        });

        tv_time_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeLoop(3, START_TIME);
            }
        });
        tv_time_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeLoop(3, END_TIME);
            }
        });

    }

    private void bindViews() {
        et_name = (EditText) findViewById(R.id.et_name);

        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        tv_time_right = (TextView) findViewById(R.id.tv_time_right);

        et_money_left = (EditText) findViewById(R.id.et_money_left);
        et_money_right = (EditText) findViewById(R.id.et_money_right);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }


    /**
     * Shows a bottom time-picker popup. The chosen value goes to the start or end date depending
     * on state. Only type 3 stores a value; any other type just dismisses.
     */
    private String showTimeLoop(final int type, final int state) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(this.context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View timeView = View.inflate(this.context, R.layout.pw_show_time_picker, null);
        final TimePickerView tpv_base = (TimePickerView) timeView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) timeView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) timeView.findViewById(R.id.tv_submit);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String _time) {
                // This updates only while the user scrolls the picker. Confirming without
                // scrolling relies on the fallback below.
                newTime = TimeTools.createTime(_time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    if (newTime == null && newTime == null) {
                        // If nothing has been picked yet, this falls back to the current time.
                        newTime = TimeTools.createTime(TimeTools.getCurTime());
                    }
                    if (state == START_TIME) {
                        // The label shows the value in BAR_YMD form, while date_left keeps the
                        // createTime value that is sent in the search.
                        tv_time_left.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_left = newTime;
                    } else {
                        tv_time_right.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_right = newTime;
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();

            }
        });
        // Dims the screen while the popup is open. The dismiss listener restores full alpha on
        // cancel, submit or an outside tap.
        Util.setScreenAlpha(SearchInChildFragmentSixActivity.this, 0.7f);
        pw_timepicker.setContentView(timeView);
        // On older platform versions, a background drawable is what lets focusable and
        // outsideTouchable dismiss the popup on an outside tap.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchInChildFragmentSixActivity.this, 1f);
            }
        });
        return "";
    }
}
