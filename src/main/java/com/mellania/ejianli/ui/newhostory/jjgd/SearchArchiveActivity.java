package com.mellania.ejianli.ui.newhostory.jjgd;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Search form for archive records. It collects two time ranges, a name, a project or floor and a
 * completeness filter, then opens ShowArchiveActivity with them packed in a SearchBean.
 */
public class SearchArchiveActivity extends BaseActivity {


    private TextView tv_add_time_start;
    private TextView tv_add_time_end;
    private TextView tv_archive_time_start;
    private TextView tv_archive_time_end;
    private EditText et_name;
    private Button bt_start;
    // 添加时间的开始时间
    private long insert_start_time = -1;
    // 添加时间的截止时间
    private long insert_end_time = -1;
    // 归档时间的开始时间
    private long report_start_time = -1;
    // 归档时间的截止时间
    private long report_end_time = -1;
    private RadioGroup rb_type;
    // 1-齐全  0-缺失  -1不限制
    private String is_sign_finish = "-1";
    private String add_start = "";
    private final int TO_SELECT_UNIT = 1;
    private String floor_name = "";
    private RelativeLayout rl_select_floor;
    private TextView tv_floor_name;
    /**
     * "-1" means no project filter. It stays "-1" unless a stored archive project is forced or a
     * floor is picked.
     */
    private String project_id = "-1";

    private String date1;
    private String date2;
    private String gethour;
    private String getminute;
    private String createTime;
    private String gettime;
    private String newTime;
    private String name;
    private String project_group_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.search_acchive_activity);
        setBaseTitle("资料搜索");

        // When archive_project_must is 1, the stored archive project fixes both the shown name and
        // the id. Otherwise only the group name is shown and project_id keeps "-1".
        if (SpUtils.getInstance(context).get("archive_project_must", 0) == 1) {
            floor_name = SpUtils.getInstance(context).get("archive_project_name", null);
            project_id = SpUtils.getInstance(context).get("archive_project_id", "-1");
        }else {
            floor_name = SpUtils.getInstance(context).get("project_group_name", null);
        }

        bindViews();
        setListener();
    }

    private void setListener() {

        tv_add_time_start.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(3, tv_add_time_start);
                    }
                }
        );

        tv_add_time_end.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(3, tv_add_time_end);
                    }
                }
        );


        tv_archive_time_start.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(3, tv_archive_time_start);
                    }
                }
        );

        tv_archive_time_end.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(3, tv_archive_time_end);
                    }
                }
        );


        // 开始搜索
        bt_start.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (et_name.getText() == null) {
                            name = "";
                        } else {
                            name = et_name.getText().toString();
                        }

                        // Any time bound the user never picked is still -1 and is sent that way.
                        SearchBean searchBean = new SearchBean(insert_start_time, insert_end_time,
                                report_start_time, report_end_time, name, project_id, is_sign_finish);

                        Intent intent = new Intent(context, ShowArchiveActivity.class);
                        intent.putExtra("searchBean", searchBean);
                        // The key is spelled "isForm" and must match what ShowArchiveActivity
                        // reads. "1" selects its plain search, which sends "-1" for directory,
                        // file name and unit.
                        intent.putExtra("isForm", "1");
                        startActivity(intent);

                    }
                }
        );


        rl_select_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                intent.putExtra("showAboutFloor", true);
                // The chosen item comes back in onActivityResult under TO_SELECT_UNIT.
                startActivityForResult(intent, TO_SELECT_UNIT);
            }
        });

        rb_type.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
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
                }
        );

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection keeps the previous project and name.
        if (resultCode != RESULT_OK) return;
        if (requestCode == TO_SELECT_UNIT) {
            floor_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");
            tv_floor_name.setText(floor_name);
            // Choosing a whole project still shows its name, but the id filter goes back to "-1".
            // This check must run after project_id is read from the extra.
            if (data.getBooleanExtra("isProject", false)) {
                project_id = "-1";
            }
        }
    }

    private void bindViews() {
        tv_add_time_start = (TextView) findViewById(R.id.tv_add_time_start);
        tv_add_time_end = (TextView) findViewById(R.id.tv_add_time_end);
        tv_archive_time_start = (TextView) findViewById(R.id.tv_archive_time_start);
        tv_archive_time_end = (TextView) findViewById(R.id.tv_archive_time_end);
        et_name = (EditText) findViewById(R.id.et_name);
        bt_start = (Button) findViewById(R.id.bt_start);
        rl_select_floor = (RelativeLayout) findViewById(R.id.rl_select_floor);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        rb_type = (RadioGroup) findViewById(R.id.rb_type);

        tv_floor_name.setText(project_group_name);
        tv_floor_name.setText(floor_name);
    }

    /**
     * First step of a two-step pick: a date wheel, whose submit opens showTimeLoop for the same
     * field. Only type 3 writes a date.
     */
    private void showTimePicker(final int type, final TextView textView) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
//        列表选择监听
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime keeps the last scrolled date. It stays null if the user submits without
                // scrolling, and then today is used.
                newTime = TimeTools.createTime(time);
            }
        });
//        提交按钮监听
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    // Kept so the field can go back to its old text if the time step is cancelled.
                    textView.setTag(textView.getText().toString());
                    if (newTime != null) {
                        String newTime2 = TimeTools.parseTime(newTime, TimeTools.ZI_YMD);
                        textView.setText(newTime2);
                        // date1 carries the chosen date to showTimeLoop, which joins it with hour
                        // and minute and then clears it.
                        date1 = newTime;
                    } else {
                        String curTime = TimeTools.getCurTime();
                        String format = TimeTools.createTime(curTime);
                        date1 = format;
                        String newTime2 = TimeTools.parseTime(format, TimeTools.ZI_YMD);

                        textView.setText(newTime2);

                    }
                }
                pw_timepicker.dismiss();
                // The date popup closes and the hour/minute popup opens for the same TextView.
                showTimeLoop(2, textView);
            }
        });
//        取消键监听
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
//        设置弹出窗口透明度
        Util.setScreenAlpha(SearchArchiveActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The anchor only supplies the window token; gravity puts the popup at the bottom.
        pw_timepicker.showAtLocation(tv_add_time_start, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
//        设置弹出窗口透明度
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchArchiveActivity.this, 1);
            }
        });

    }

    /**
     * Second step: hour and minute wheels. For type 2 the date from date1 plus the chosen time
     * becomes the timestamp of the bound that matches the TextView's id.
     */
    private void showTimeLoop(final int type, final TextView textView) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_loop, null);
        final LoopView leftview = (LoopView) view.findViewById(R.id.loop_leftview);
        LoopView rightview = (LoopView) view.findViewById(R.id.loop_rightview);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
//        分钟列表内容
        final ArrayList<String> list1 = new ArrayList<String>();
        list1.add("00");
        list1.add("15");
        list1.add("30");
        list1.add("45");
//        小时列表内容
        final ArrayList<String> list2 = new ArrayList<String>();
        // Hours run "1" to "24", so index 6 is "7". This matches the "07" fallback used on submit.
        for (int i = 1; i <= 24; i++) {
            list2.add(i + "");
        }
//        设置选项属性
        rightview.setItems(list1);
        rightview.setTextSize(18);
        // Index 0 ("00") matches the minute fallback used on submit.
        rightview.setInitPosition(0);
        rightview.setViewPadding(20, 5, 20, 5);
        leftview.setItems(list2);
        leftview.setTextSize(18);
        leftview.setInitPosition(6);
        leftview.setViewPadding(20, 5, 20, 5);
//        选择器监听
        leftview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                gethour = list2.get(index);
                Log.e("tag", gethour + "www");
            }
        });

        rightview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                getminute = list1.get(index);
                Log.e("tag", getminute + "hhh");
            }
        });
//        提交按钮监听
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels report only when moved. Untouched wheels fall back to the values they
                // show at start, 07:00.
                if (TextUtils.isEmpty(getminute)) {
                    getminute = "00";
                }
                if (TextUtils.isEmpty(gethour)) {
                    gethour = "07";
                }
                // For example "7:15", or "07:00" when neither wheel moved.
                gettime = gethour + ":" + getminute;
                String curTime = TimeTools.getCurTime();
                createTime = curTime.substring(0, 12) + gettime + ":00";
                long byDate = TimeTools.date2TimeStamp(createTime, "yyyy年MM月dd日 HH:mm:ss");
                createTime = byDate + "";
                Log.e("tag", createTime + "");
                if (type == 2) {
                    if (!TextUtils.isEmpty(createTime)) {
                        // For example, a date of 2023年05月01日 and a time of 9:30 give that date
                        // plus " 9:30". This is parsed with ZI_YMD_HM.
                        String newTime2 = TimeTools.parseTime(date1, TimeTools.ZI_YMD) + " " + gettime;
                        textView.setText(newTime2);
                        long byDate2 = TimeTools.date2TimeStamp(newTime2, TimeTools.ZI_YMD_HM);
                        // The id of the field decides which of the four bounds gets the value. Any
                        // other TextView leaves all four unchanged.
                        switch (textView.getId()) {
                            case R.id.tv_add_time_start:
                                insert_start_time = byDate2;
                                break;
                            case R.id.tv_add_time_end:
                                insert_end_time = byDate2;

                                break;
                            case R.id.tv_archive_time_start:
                                report_start_time = byDate2;

                                break;
                            case R.id.tv_archive_time_end:
                                report_end_time = byDate2;
                                break;

                        }

                        date2 = createTime;
                        // Clearing these makes the next date pick default to today unless the
                        // wheel is scrolled.
                        date1 = null;
                        newTime = null;


                    }

                }
                // Reset so the next pick starts from the same defaults as the wheels' initial
                // positions.
                getminute = "00";
                gethour = "07";
                pw_timepicker.dismiss();
            }
        });
//        取消键监听
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
//        设置弹出窗口透明度
        Util.setScreenAlpha(SearchArchiveActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(tv_add_time_start, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
//        设置弹出窗口透明度
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchArchiveActivity.this, 1);
                // date1 is still set only when the time step closed without a submit.
                if (date1 != null && textView.getTag() instanceof String) {
                    textView.setText((String) textView.getTag());
                }
            }
        });
    }
}
