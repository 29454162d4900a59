package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Search form for safety files. It collects optional filters and opens
 * SafetyFileSearchDataActivity with them as extras; the search itself runs there.
 */
public class SafetyFileSearchActivity extends BaseActivity {
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ImageView iv_back;
    private EditText edit_company;
    private EditText edit_file_name;
    private EditText edit_key_name;
    private TextView tv_search;
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private View view_top;
    private String startTime;
    private String endTime;
    private String kind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_file_search, R.id.rl_top, R.id.scroll_view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(SafetyFileSearchActivity.this);
        }
        fetchIntent();
        bindViews();
        setListener();
    }

    private void fetchIntent() {
        kind =getIntent().getStringExtra("kind");
    }


    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        // view_top is shown only on the versions where onCreate makes the status bar transparent.
        // Keep this check in step with the one there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }


        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        edit_company = (EditText) findViewById(R.id.edit_company);
        edit_file_name = (EditText) findViewById(R.id.edit_file_name);
        edit_key_name = (EditText) findViewById(R.id.edit_key_name);
        tv_search = (TextView) findViewById(R.id.tv_search);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start_time:
                showMonthTimePicker(1);
                break;
            case R.id.tv_end_time:
                showMonthTimePicker(2);
                break;
            case R.id.tv_search:
                // A filter is sent only when it is non-blank after trimming, so a missing extra
                // means no filter. kind is always forwarded, even when null, because the result
                // screen picks its endpoint from it.
                Intent intent = new Intent(this, SafetyFileSearchDataActivity.class);
                if (!TextUtils.isEmpty(edit_company.getText().toString().trim())) {
                    intent.putExtra("unit_name", edit_company.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(edit_file_name.getText().toString().trim())) {
                    intent.putExtra("name", edit_file_name.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(edit_key_name.getText().toString().trim())) {
                    intent.putExtra("summary", edit_key_name.getText().toString().trim());
                }
                // startTime and endTime hold the timestamp strings from date2TimeStamp, not the
                // label text. An empty string left by clear counts as unset.
                if (!TextUtils.isEmpty(startTime)) {
                    intent.putExtra("start_time", startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    intent.putExtra("end_time", endTime);
                }
                intent.putExtra("kind", kind);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 弹出标记开始至结束时间的框
     *
     * @param type 1代表开始时间，2代表结束时间
     */
    private void showMonthTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);

        TimePickerView tv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tv_base.setPickerType(3);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        final String[] pickedTime = new String[1];

        tv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The value is kept each time the wheel moves, and submit stores the last position
                // shown. substring(0, 11) keeps exactly the yyyy年MM月dd日 part, since 4 + 1 + 2 + 1
                // + 2 + 1 = 11 characters. Anything after the day is dropped.
                pickedTime[0] =
                        TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";

            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties both the stored value and the label, so the search leaves out
                // this bound.
                if (type == 1) {
                    startTime = "";
                    tv_start_time.setText("");
                } else {
                    endTime = "";
                    tv_end_time.setText("");
                }
                pw_timepicker.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If the wheel was never moved, the field is still empty. In that case submit
                // falls back to today's date, stored as a timestamp and shown as text.
                if (type == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (!TextUtils.isEmpty(startTime)) {
                        tv_start_time.setText(TimeTools.parseTime(startTime,
                                TimeTools.ZI_YMD));
                    } else {
                        startTime =
                                TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {

                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (!TextUtils.isEmpty(endTime)) {
                        tv_end_time.setText(TimeTools.parseTime(endTime,
                                TimeTools.ZI_YMD));
                    } else {
                        endTime =
                                TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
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


        // The screen is dimmed while the popup is up. The dismiss listener restores full alpha,
        // which covers submit, clear, cancel and an outside tap alike.
        Util.setScreenAlpha(SafetyFileSearchActivity.this, 0.7f);

        pw_timepicker.setContentView(view);
        // A background drawable is set so that, with focusable and outside-touchable, tapping
        // outside or pressing back dismisses the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SafetyFileSearchActivity.this, 1.0f);
            }
        });

    }

}
