package com.mellania.ejianli.base.project.buildmanagement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Picks an optional start and end day as timestamps, then opens BuildingMaterialWebViewActivity
 * with them.
 */
public class BuildingMaterialSearchActivity extends BaseActivity {

    private LinearLayout ll_all;
    private String time;
    private TextView tv_search;
    private TextView tv_create_start_time;
    private String startTime;
    private String endTime;
    private TextView tv_create_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_building_material_search);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("建材统计");
    }


    private void fetchIntent() {
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_create_start_time = (TextView) findViewById(R.id.tv_create_start_time);
        tv_create_end_time = (TextView) findViewById(R.id.tv_create_end_time);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    private void setListener() {
        tv_create_start_time.setOnClickListener(this);
        tv_create_end_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_create_start_time:
                // Type 1 edits the start bound and type 2 the end bound.
                showMonthTimePicker("2", 1);
                break;
            case R.id.tv_create_end_time:
                showMonthTimePicker("2", 2);
                break;
            case R.id.tv_search:
                Intent intent = new Intent(this, BuildingMaterialWebViewActivity.class);
                // A bound is passed only if it is set. An unset or cleared bound leaves its extra
                // absent.
                if (!TextUtils.isEmpty(startTime))
                    intent.putExtra("start_time", startTime);
                if (!TextUtils.isEmpty(endTime))
                    intent.putExtra("end_time", endTime);
                startActivity(intent);
                break;
        }
    }

    private void showMonthTimePicker(String format, int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePickerView = (TimePickerView) view
                .findViewById(R.id.tpv_base);
        timePickerView.setPickerType(2);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);

        // Cleared on every open, so a submit without turning the picker falls to the current-day
        // branch.
        time = "";

        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String currentTime) {
                // The first 11 characters are the "yyyy年MM月dd日" part: 4 + 1 + 2 + 1 + 2 + 1.
                // Appending to "" turns the timestamp into a string.
                time = TimeTools.date2TimeStamp(
                        currentTime.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the bound and its label, so search omits that extra.
                if (type == 1) {
                    startTime = "";
                    tv_create_start_time.setText("");
                } else {
                    endTime = "";
                    tv_create_end_time.setText("");
                }

                pw_timepicker.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 1) {
                    startTime = time;
                    if (!TextUtils.isEmpty(startTime)) {
                        tv_create_start_time.setText(TimeTools.parseTime(
                                startTime, TimeTools.ZI_YMD));
                    } else {
                        // With no picker change, start is today at the beginning of the day.
                        startTime = TimeTools.date2TimeStamp(
                                TimeTools.getCurTime().substring(0, 11),
                                TimeTools.ZI_YMD) + "";
                        tv_create_start_time.setText(TimeTools.getCurTime()
                                .substring(0, 11));
                    }
                } else {
                    endTime = time;
                    if (!TextUtils.isEmpty(endTime)) {
                        tv_create_end_time.setText(TimeTools.parseTime(
                                endTime, TimeTools.ZI_YMD));
                    } else {
                        // With no picker change, end is today at 23:59, so the whole current day
                        // is included.
                        endTime = TimeTools.date2TimeStamp(
                                TimeTools.getCurTime().substring(0, 11)
                                        + " 23:59", TimeTools.ZI_YMD_HM) + "";
                        tv_create_end_time.setText(TimeTools.getCurTime()
                                .substring(0, 11));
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
        // Dims the screen while the popup is up. The dismiss listener restores alpha 1.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set so touching outside or pressing back dismisses the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(BuildingMaterialSearchActivity.this, 1f);
            }
        });
    }

}
