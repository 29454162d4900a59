package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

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
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * 搜索招投标页面
 */

public class SimpleSearchBiddingActivity extends BaseActivity {

    private TextView tv_tendering_type;
    private TextView tv_tendering;
    private TextView tv_bidding;
    private EditText et_title;
    private EditText et_content;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_search;
    private String tendering_inquiry_type;
    private LinearLayout ll_content;
    private EditText et_number;
    private String start_time;
    private String end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before bindListener and initData, which dereference the view fields.
        setViewTitleAndLoad(R.layout.activity_simple_search_bidding);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        setBaseTitle("搜索");
        // The type defaults to "0" with its option highlighted, so a search always sends a type.
        tendering_inquiry_type = "0";
        selectedTenderingType(tv_tendering_type);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_tendering_type:
                // Type codes are "0" for tv_tendering_type, "1" for tv_tendering and "2" for
                // tv_bidding. These strings are what the list activity receives.
                tendering_inquiry_type = "0";
                selectedTenderingType(tv_tendering_type);
                break;
            case R.id.tv_tendering:
                tendering_inquiry_type = "1";
                selectedTenderingType(tv_tendering);
                break;
            case R.id.tv_bidding:
                tendering_inquiry_type = "2";
                selectedTenderingType(tv_bidding);
                break;
            case R.id.tv_start_time:
                showTimePicker(STARTTIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(ENDTIME);
                break;
            case R.id.tv_search:
                Intent intent = new Intent(context,SimpleSearchBiddingListActivity.class);
                // Only fields the user filled in are sent. An empty text box or a time never
                // confirmed adds no extra to the list screen.
                if (tendering_inquiry_type != null) {
                    intent.putExtra("tendering_inquiry_type",tendering_inquiry_type);
                }
                if (!TextUtils.isEmpty(et_title.getText())) {
                    intent.putExtra("title",et_title.getText().toString());
                }
                if (!TextUtils.isEmpty(et_content.getText())) {
                    intent.putExtra("content",et_content.getText().toString());
                }
                if (!TextUtils.isEmpty(et_number.getText())) {
                    intent.putExtra("number",et_number.getText().toString());
                }
                if (start_time != null) {
                    intent.putExtra("start_time",start_time);
                }
                if (end_time != null) {
                    intent.putExtra("end_time",end_time);
                }
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 选中招投标类型
     * @param textView
     */
    private void selectedTenderingType(TextView textView) {
        // Clearing all three before selecting one keeps exactly one type option highlighted.
        tv_tendering_type.setSelected(false);
        tv_tendering.setSelected(false);
        tv_bidding.setSelected(false);
        textView.setSelected(true);
    }

    private void bindListener() {
        tv_tendering_type.setOnClickListener(this);
        tv_tendering.setOnClickListener(this);
        tv_bidding.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
    }

    private void bindViews() {
        tv_tendering_type = (TextView) findViewById(R.id.tv_tendering_type);
        tv_tendering = (TextView) findViewById(R.id.tv_tendering);
        tv_bidding = (TextView) findViewById(R.id.tv_bidding);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        et_number = (EditText) findViewById(R.id.et_number);
    }

    private void fetchIntent() {

    }

    private String newTime;
    private final int STARTTIME = 1;
    private final int ENDTIME = 2;

    /**
     * 显示pickerview
     *
     * @param type
     */
    private void showTimePicker(final int type) {
        // The picker opens on the time last confirmed for the same field, otherwise on the current
        // time.
        if (type == STARTTIME && start_time != null) {
            newTime = start_time;
        } else if (type == ENDTIME && end_time != null) {
            newTime = end_time;
        } else {
            newTime = TimeTools.createTime(TimeTools.getCurTime());
        }
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        if (newTime == null) {
            TimeTools.createTime(TimeTools.getCurTime());
        } else {
            tpv_base.setTime(TimeTools.parseTime(newTime));
        }
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime is a field, so submit stores the latest wheel position. Cancelling
                // discards it and leaves start_time and end_time as they were.
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == STARTTIME) {
                    if (newTime != null) {
                        start_time = newTime;
                        // The stored value keeps createTime's format for the search request; only
                        // the label is shown in BAR_YMD form.
                        tv_start_time.setText(TimeTools.parseTime(newTime,TimeTools.BAR_YMD));
                    } else {
                        start_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.parseTime(start_time,TimeTools.BAR_YMD));
                    }
                }else if (type == ENDTIME) {
                    if (newTime != null) {
                        end_time = newTime;
                        tv_end_time.setText(TimeTools.parseTime(newTime,TimeTools.BAR_YMD));
                    } else {
                        end_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.parseTime(end_time,TimeTools.BAR_YMD));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the picker shows. The dismiss listener restores full alpha,
        // and submit, cancel and outside taps all end in dismiss.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set together with setOutsideTouchable so that a touch outside
        // the window dismisses it on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleSearchBiddingActivity.this, 1f);
            }
        });
    }

}
