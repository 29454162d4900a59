package com.mellania.ejianli.ui.newhostory.jjgd;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.SearchBean;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.wheelView.LoopView;
import com.mellania.ejianli.view.wheelView.OnItemSelectedListener;

import java.util.ArrayList;

public class MenuSearchArchiveActivity extends BaseActivity {
    private TextView tv_add_time_start, tv_add_time_end, tv_archive_time_start, tv_archive_time_end;
    private EditText et_name, et_directory, et_gd_unit, et_file_name;
    private Button bt_start;
    private String date1, date2, newTime, gettime, gethour, getminute, createTime;
    private RelativeLayout rl_select_floor;
    private TextView tv_floor_name;
    private RadioGroup rb_type;
    /**
     * -1 means the bound is not set. A bound the user never picks reaches SearchBean as -1.
     */
    private long insert_start_time = -1, insert_end_time = -1, report_start_time = -1, report_end_time = -1;
    /**
     * Sign state sent to the search: "-1" for all, "1" for rb_full, "0" for rb_defect, set by the
     * radio listener below.
     */
    private String is_sign_finish = "-1";
    private String add_start = "";
    //输入
    private String name, directory, gd_unit, file_name;
    /**
     * Request code matched in onActivityResult for the floor selection screen.
     */
    private final int TO_SELECT_UNIT = 1;
    private String floor_name = "";
    private String project_id = "-1", project_group_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.menu_search_acchive_activity);
        setBaseTitle("资料搜索");
        bindViews();
        setListener();
    }

    private void setListener() {
        tv_add_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3, tv_add_time_start);
            }
        });
        tv_add_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3, tv_add_time_end);
            }
        });
        tv_archive_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3, tv_archive_time_start);
            }
        });
        tv_archive_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3, tv_archive_time_end);
            }
        });
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "-1" fallback applies only when getText() returns null; an empty field still
                // sends "". Name falls back to "", the other fields to "-1".
                if (et_name.getText() == null) {
                    name = "";
                } else {
                    name = et_name.getText().toString();
                }
                if (et_directory.getText() == null) {
                    directory = "-1";
                } else {
                    directory = et_directory.getText().toString();
                }
                if (et_file_name.getText() == null) {
                    file_name = "-1";
                } else {
                    file_name = et_file_name.getText().toString();
                }
                if (et_gd_unit.getText() == null) {
                    gd_unit = "-1";
                } else {
                    gd_unit = et_gd_unit.getText().toString();
                }
                Intent intent = new Intent(context, ShowArchiveActivity.class);
                intent.putExtra("searchBean",
                        new SearchBean(insert_start_time, insert_end_time, report_start_time, report_end_time,
                                name, project_id, directory, file_name, gd_unit,
                                is_sign_finish));
                intent.putExtra("isForm", "2");
                startActivity(intent);
            }
        });
        rl_select_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                startActivityForResult(intent, TO_SELECT_UNIT);
            }
        });
        rb_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        is_sign_finish = "-1";
                        break;
                    case R.id.rb_full:
                        is_sign_finish = "1";
                        break;
                    case R.id.rb_defect:
                        is_sign_finish = "0";
                        break;
                }
            }
        });
    }

    private void bindViews() {
        tv_add_time_start = (TextView) findViewById(R.id.tv_add_time_start);
        tv_add_time_end = (TextView) findViewById(R.id.tv_add_time_end);
        tv_archive_time_start = (TextView) findViewById(R.id.tv_archive_time_start);
        tv_archive_time_end = (TextView) findViewById(R.id.tv_archive_time_end);
        et_name = (EditText) findViewById(R.id.et_name);
        et_directory = (EditText) findViewById(R.id.et_directory);
        et_gd_unit = (EditText) findViewById(R.id.et_gd_unit);
        et_file_name = (EditText) findViewById(R.id.et_file_name);
        bt_start = (Button) findViewById(R.id.bt_start);
        rl_select_floor = (RelativeLayout) findViewById(R.id.rl_select_floor);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        rb_type = (RadioGroup) findViewById(R.id.rb_type);
        // project_group_name is empty here, so the floor label starts blank until a selection
        // returns.
        tv_floor_name.setText(project_group_name);
    }

    //显示时间选择对话框
    private void showTimePicker(final int type, final TextView textView) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view_timepicker_layout = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view_timepicker_layout.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view_timepicker_layout.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view_timepicker_layout.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only type 3 records a date. If the wheel never moved, newTime is null and the
                // current time is used, so date1 is always set before the next popup.
                if (type == 3) {
                    // Kept so the field can go back to its old text if the time step is cancelled.
                    textView.setTag(textView.getText().toString());
                    if (newTime != null) {
                        textView.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        date1 = newTime;
                    } else {
                        date1 = TimeTools.createTime(TimeTools.getCurTime());
                        textView.setText(TimeTools.parseTime(date1, TimeTools.ZI_YMD));
                    }
                }
                pw_timepicker.dismiss();
                showTimeLoop(2, textView);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed here and restored in the dismiss listener, which runs for submit,
        // cancel and outside touches alike.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view_timepicker_layout);
        // A background drawable is set so outside touches can dismiss the window.
        // setOutsideTouchable relies on it on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The anchor view only supplies the window token; the popup is placed at the bottom centre
        // of the screen.
        pw_timepicker.showAtLocation(tv_add_time_start, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MenuSearchArchiveActivity.this, 1.0f);
            }
        });
    }

    //显示具体几时几分的选择对话框
    private void showTimeLoop(final int type, final TextView textView) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view_timepicker_layout = View.inflate(context, R.layout.pw_show_time_loop, null);
        final LoopView leftLoopView = (LoopView) view_timepicker_layout.findViewById(R.id.loop_leftview);
        LoopView rightLoopView = (LoopView) view_timepicker_layout.findViewById(R.id.loop_rightview);
        TextView tv_cancle = (TextView) view_timepicker_layout.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view_timepicker_layout.findViewById(R.id.tv_submit);
        final ArrayList<String> minutes = new ArrayList();
        minutes.add("00");
        minutes.add("15");
        minutes.add("30");
        minutes.add("45");
        final ArrayList<String> hours = new ArrayList();
        // Hours run from "1" to "24" without zero padding, so setInitPosition(6) shows "7".
        for (int j = 1; j <= 24; j++) {
            hours.add("" + j);
        }
        rightLoopView.setItems(minutes);
        rightLoopView.setTextSize(18);
        rightLoopView.setInitPosition(0);
        rightLoopView.setViewPadding(20, 5, 20, 5);

        leftLoopView.setItems(hours);
        leftLoopView.setTextSize(18);
        leftLoopView.setInitPosition(6);
        leftLoopView.setViewPadding(20, 5, 20, 5);
        leftLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                gethour = hours.get(index);
                Log.e("tag", gethour + "www");
            }
        });
        rightLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                getminute = minutes.get(index);
                Log.e("tag", getminute + "hhh");
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user confirms without scrolling a wheel, these defaults stand in for the
                // shown start positions (7 and 00).
                if (TextUtils.isEmpty(getminute)) {
                    getminute = "00";
                }
                if (TextUtils.isEmpty(gethour)) {
                    gethour = "07";
                }
                gettime = gethour + ":" + getminute;
                // Today's date prefix is joined with the chosen "H:mm" and parsed with the given
                // pattern. The result is turned into a string and kept in date2.
                createTime =
                        TimeTools.date2TimeStamp(
                                TimeTools.getCurTime().substring(0, 12) + gettime + ":00", "yyyy年MM月dd日 HH:mm:ss") + "";
                Log.e("tag", createTime + "");
                if (type != 2) {
                } else {
                    if (!TextUtils.isEmpty(createTime)) {
                        // The day comes from date1 (the picked date), not from createTime, which
                        // always uses today's date with the chosen hour and minute.
                        String time = TimeTools.parseTime(date1, TimeTools.ZI_YMD) + " " + gettime;
                        textView.setText(time);
                        long timeStamp = TimeTools.date2TimeStamp(time, TimeTools.ZI_YMD_HM);
                        // The TextView that opened the picker decides which search bound gets the
                        // timestamp; a view id not listed here updates only the label.
                        switch (textView.getId()) {
                            case R.id.tv_add_time_start:
                                insert_start_time = timeStamp;
                                break;
                            case R.id.tv_add_time_end:
                                insert_end_time = timeStamp;
                                break;
                            case R.id.tv_archive_time_start:
                                report_start_time = timeStamp;
                                break;
                            case R.id.tv_archive_time_end:
                                report_end_time = timeStamp;
                                break;
                        }
                        // date1 and newTime are cleared so the next date popup falls back to the
                        // current time unless its wheel is moved again.
                        date2 = createTime;
                        date1 = null;
                        newTime = null;
                    }
                }
                // These reset values match the wheels' start positions: index 6 of hours is "7"
                // and index 0 of minutes is "00".
                getminute = "00";
                gethour = "07";
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {//取消按钮
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view_timepicker_layout);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(tv_add_time_start, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MenuSearchArchiveActivity.this, 1.0f);
                // date1 is still set only when the time step closed without a submit.
                if (date1 != null && textView.getTag() instanceof String) {
                    textView.setText((String) textView.getTag());
                }
            }
        });
    }

    /**
     * 上一个界面返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_SELECT_UNIT) {
            floor_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");
            tv_floor_name.setText(floor_name);
            // When a whole project is picked instead of a floor, the id is reset to "-1". Only the
            // name stays on screen.
            if (data.getBooleanExtra("isProject", false)) {
                project_id = "-1";
            }
            // Whatever id results, including "-1", is stored under "archive_project_id".
            SpUtils.getInstance(context).save("archive_project_id", project_id);
        }
    }
}
