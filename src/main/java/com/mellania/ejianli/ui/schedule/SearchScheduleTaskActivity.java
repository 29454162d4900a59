package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * 进度计划任务搜索页面
 */
public class SearchScheduleTaskActivity extends BaseActivity {

    private TextView tv_start_time;
    private TextView tv_end_time;
    private String newTime;
    private ImageView iv_delete_person;
    private ImageView iv_delete_task_name;
    private RelativeLayout rl_start_search;
    private EditText edt_plan_name;
    private EditText edt_note_name;

    private LinearLayout ll_search_task;
    private int rang;
    private String file_type;
    private String project_group_id;
    private String sm_name;
    private String file_name;
    private int mFileModule;
    private int START_TIME = 1;
    private int END_TIME = 2;
    private String end_time;
    private String start_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_search_schedule_task);
        setBaseTitle("搜索任务");
        fetchIntent();
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(START_TIME);
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(END_TIME);
            }
        });

        rl_start_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchScheduleTaskListActivity.class);
                // A time range is sent only when both ends are chosen. A single start or end time
                // is dropped.
                if (start_time != null && end_time != null) {
                    intent.putExtra("start_time", start_time);
                    intent.putExtra("end_time", end_time);
                }
                // Blank name fields are left out of the intent rather than sent as empty strings.
                if (!StringUtil.isNullOrEmpty(edt_plan_name.getText().toString())) {
                    intent.putExtra("file_name", edt_plan_name.getText().toString());
                }
                if (!StringUtil.isNullOrEmpty(edt_note_name.getText().toString())) {
                    intent.putExtra("sm_name", edt_note_name.getText().toString());
                }
                // rang, file_type and file_module are passed through unchanged from
                // ScheduleMyTaskMainActivity.
                intent.putExtra("rang", rang);
                intent.putExtra("file_type", file_type);
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        ll_search_task = (LinearLayout) findViewById(R.id.ll_search_task);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        edt_plan_name = (EditText) findViewById(R.id.edt_plan_name);
        iv_delete_person = (ImageView) findViewById(R.id.iv_delete_person);
        edt_note_name = (EditText) findViewById(R.id.edt_note_name);
        iv_delete_task_name = (ImageView) findViewById(R.id.iv_delete_task_name);
        rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // Defaults to 0 here, while the main page defaults its area to 1.
        rang = intent.getIntExtra("rang", 0);
        file_type = intent.getStringExtra("file_type");
        mFileModule = intent.getIntExtra("file_module", 0);
    }

    /**
     * type is START_TIME (1) or END_TIME (2). Any other value makes submit only dismiss the popup.
     */
    private void showTimePicker(final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        // The popup wraps its height and spans the full width.
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime is cleared when the popup opens, so submitting without moving the wheel
                // uses the current time.
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        start_time = newTime;
                    } else {
                        start_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        end_time = newTime;
                    } else {
                        end_time = TimeTools.createTime(TimeTools.getCurTime());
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
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties both start and end, whichever picker was opened.
                tv_start_time.setText("");
                tv_end_time.setText("");
                start_time = null;
                end_time = null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup shows. The dismiss listener restores alpha 1, and
        // every exit (submit, cancel, clear, outside touch) ends in dismiss.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search_task, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchScheduleTaskActivity.this, 1f);
            }
        });

    }

}
