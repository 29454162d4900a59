package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.ProjectListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.qhj.inspectionplan.AddProjectActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检统计搜索巡检任务界面
 */
public class SearchInspectionTaskActivity extends BaseActivity {

    /**
     * Request code that pairs the project picker call with its result.
     */
    private static final int CHANGE_PROJECT = 1;

    private String time_type;//1:有效时间 2:回复时间 3:处理时间
    private String startTime;//起始时间
    private String endTime;//终止时间
    private String patrol_kind;//巡检类型

    private List<ProjectListBean.ProjectBean> projectList;
    private List<Integer> projectIds = new ArrayList<>();
    private String monthTime;
    /**
     * "1" means month mode (ivOne is marked) and "2" means start/end range mode (ivTwo is marked).
     * It is compared before every time pick.
     */
    private String timeType = "1";
    private String period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_inspection_task);
        // Binding must follow setContentView, because the views are looked up in the window's
        // content. It must also precede setListener and initData, which both use the bound views.
        ButterKnife.bind(this);
        setListener();
        initData();
        setTimeData(ivOne);
    }

    /**
     * Restores every filter to its default. The reset button calls it too, so it must not depend
     * on the screen being new.
     */
    private void initData() {
        time_type = "0";
        setTimeSelect(ivCreate);
        patrol_kind = "0";
        setTypeSelect(ivAll);
        tvStartTime.setText("选择开始时间");
        tvMonthTime.setText("选择月");
        tvEndTime.setText("选择结束时间");
        startTime = "";
        endTime = "";
        monthTime = "";
        tvProject.setText("全部项目");
        edNum.setText("");
        projectList = new ArrayList<>();
        projectIds.clear();
        ivOne.setSelected(true);
        ivTwo.setSelected(false);
    }

    /**
     * Works like a radio group: all four are cleared, then only the tapped one is marked.
     */
    private void setTimeSelect(ImageView view) {
        ivCreate.setSelected(false);
        ivReply.setSelected(false);
        ivOutput.setSelected(false);
        ivOccur.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Radio-style selection for the patrol kind: exactly one of the three stays marked.
     */
    private void setTypeSelect(ImageView view) {
        ivAll.setSelected(false);
        ivQuality.setSelected(false);
        ivSafe.setSelected(false);
        view.setSelected(true);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        ivCreate.setOnClickListener(this);
        ivReply.setOnClickListener(this);
        ivOutput.setOnClickListener(this);
        ivOccur.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvMonthTime.setOnClickListener(this);
        ivAll.setOnClickListener(this);
        ivQuality.setOnClickListener(this);
        ivSafe.setOnClickListener(this);
        tvAboutProject.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_create:
                time_type = "0";
                setTimeSelect(ivCreate);
                break;
            case R.id.iv_reply:
                time_type = "2";
                setTimeSelect(ivReply);
                break;
            case R.id.iv_output:
                time_type = "1";
                setTimeSelect(ivOutput);
                break;
            case R.id.iv_occur:
                time_type = "3";
                setTimeSelect(ivOccur);
                break;
            case R.id.tv_start_time:
                // Picking a start or end time switches to range mode ("2"). That switch clears the
                // month, so month and range filters are never sent together. Start and end are
                // cleared only on the switch itself, so picking the end after the start keeps the
                // start.
                if ("1".equals(timeType)) {
                    timeType = "2";
                    setTimeData(ivTwo);
                }
                showTimePicker(1);
                break;
            case R.id.tv_month_time:
                // Picking a month switches back to month mode ("1"), which clears the start and
                // end times.
                if ("2".equals(timeType)) {
                    timeType = "1";
                    setTimeData(ivOne);
                }
                showMonthTimePicker();
                break;
            case R.id.tv_end_time:
                if ("1".equals(timeType)) {
                    timeType = "2";
                    setTimeData(ivTwo);
                }
                showTimePicker(2);
                break;
            case R.id.iv_all:
                patrol_kind = "0";
                setTypeSelect(ivAll);
                break;
            case R.id.iv_quality:
                patrol_kind = "1";
                setTypeSelect(ivQuality);
                break;
            case R.id.iv_safe:
                patrol_kind = "2";
                setTypeSelect(ivSafe);
                break;
            case R.id.tv_about_project:
                Intent intent = new Intent(this, AddProjectActivity.class);
                // The earlier selection is passed back only when there is one, so the picker can
                // show its checks.
                if (projectList != null && projectList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("projectList", (Serializable) projectList);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, CHANGE_PROJECT);
                break;
            case R.id.tv_reset://重置
                initData();
                break;
            case R.id.tv_search://搜索
                if (!TextUtils.isEmpty(monthTime)) {
                    // Builds the yyyyMM period from the formatted month, skipping the 年 character
                    // at index 4. For example, "yyyy年MM月" gives the four year digits followed by
                    // the two month digits. It is recomputed when a month has been picked and
                    // cleared otherwise.
                    period = TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7);
                } else {
                    period = null;
                }
                Intent intentSearch = new Intent(SearchInspectionTaskActivity.this, SearchInspectionListActivity.class);
                intentSearch.putExtra("time_type", time_type);//1:有效时间 2:回复时间 3:处理时间
                intentSearch.putExtra("startTime", startTime);
                intentSearch.putExtra("endTime", endTime);
                intentSearch.putExtra("period", period);
                if (projectIds != null && projectIds.size() > 0) {//任务列表过滤条件:project_id列表
                    // Sent as the list's toString form, e.g. "[3, 7]". It is left out when no
                    // project is chosen.
                    intentSearch.putExtra("project_groups", projectIds.toString());
                }
                intentSearch.putExtra("patrol_kind", patrol_kind);//巡检类型
                // The number is trimmed and sent only when non-blank.
                if (!TextUtils.isEmpty(edNum.getText().toString().trim())) {
                    intentSearch.putExtra("patrol_number", edNum.getText().toString().trim());//巡检编号
                }
                startActivity(intentSearch);
                break;
        }
    }

    /**
     * Clears all time values and labels before marking the chosen mode, so leftovers from the
     * other mode are never searched.
     */
    private void setTimeData(ImageView view) {
        startTime = "";
        endTime = "";
        monthTime = "";
        tvMonthTime.setText("选择月");
        tvStartTime.setText("选择开始时间");
        tvEndTime.setText("选择结束时间");
        ivOne.setSelected(false);
        ivTwo.setSelected(false);
        view.setSelected(true);
    }

    /**
     * 弹出选择月时间戳的弹窗
     */
    private void showMonthTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(5);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The first 8 characters keep the "yyyy年MM月" part, so the timestamp points to
                // the start of that month. It is rewritten on every wheel change, and submit
                // stores the last scrolled value.
                pickedTime[0] = TimeTools.date2TimeStamp(time.substring(0, 8), "yyyy年MM月") + "";
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pickedTime[0] != null) monthTime = pickedTime[0];
                if (!TextUtils.isEmpty(monthTime)) {
                    tvMonthTime.setText(TimeTools.parseTime(monthTime).substring(0, 8));

                } else {
                    // If the wheel was never moved, the current month is used for both the stored
                    // timestamp and the label.
                    monthTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    tvMonthTime.setText(TimeTools.getCurTime().substring(0, 8));
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // Dims the screen while the popup is open. onDismiss restores it, whether the popup closed
        // by submit, cancel or an outside tap.
        Util.setScreenAlpha(SearchInspectionTaskActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable for outside touches and back to dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true); // 设置允许在外点击消
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rlAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 消失的时候改变背景颜色
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchInspectionTaskActivity.this, 1f);
            }
        });

    }

    private void showTimePicker(final int pickerType) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The picker type decides which bound submit writes to: 1 is the start and 2 is
                // the end.
                pickedTime[0] = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickerType == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (!TextUtils.isEmpty(startTime)) {
                        // Shows the first 11 characters of the formatted time, the same cut used
                        // for the current-time fallback.
                        tvStartTime.setText(TimeTools.parseTime(startTime).substring(0, 11));
                    } else {
                        startTime = System.currentTimeMillis() + "";
                        // The millisecond clock is a 13-digit string, and its first 10 digits are
                        // whole seconds. For example, 1234567890123 becomes "1234567890". The
                        // default start is therefore stored in seconds.
                        startTime = startTime.substring(0, 10);
                        tvStartTime.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else if (pickerType == 2) {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (!TextUtils.isEmpty(endTime)) {
                        tvEndTime.setText(TimeTools.parseTime(endTime).substring(0, 11));
                    } else {
                        endTime = System.currentTimeMillis() + "";
                        // Same cut as the start time: the current time in whole seconds, from the
                        // first 10 digits of the millisecond value.
                        endTime = endTime.substring(0, 10);
                        tvEndTime.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // Same dimming as the month picker, undone in onDismiss.
        Util.setScreenAlpha(SearchInspectionTaskActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true); // 设置允许在外点击消
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rlAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        // 消失的时候改变背景颜色
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchInspectionTaskActivity.this, 1f);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the project picker applies a selection. Any other result leaves
        // the current projects and label unchanged.
        if (requestCode == CHANGE_PROJECT && resultCode == 2) {
            projectList = (List<ProjectListBean.ProjectBean>) data.getSerializableExtra("projectList");
            String names = "";
            // Only checked projects are joined, with " / " between them. If none are checked,
            // names stays empty.
            for (int i = 0; i < projectList.size(); i++) {
                if (projectList.get(i).isCheck) {
                    if (TextUtils.isEmpty(names)) {
                        names += projectList.get(i).name;
                    } else {
                        names = names + " / " + projectList.get(i).name;
                    }
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(names);
            int currentIndex = 0;
            // Colours every "/" red and bold. For "A / B / C", spans cover index 2 to 3 and index
            // 6 to 7. Moving currentIndex past each match ends the loop.
            while (currentIndex < names.length()) {
                int indexOf = names.indexOf("/", currentIndex);
                if (indexOf < 0)
                    break;
                ForegroundColorSpan fgcsp = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
                StyleSpan sbsp = new StyleSpan(Typeface.BOLD);
                currentIndex = indexOf + 1;
                ssb.setSpan(fgcsp, indexOf, currentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(sbsp, indexOf, currentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvProject.setText(ssb);
            // With no project checked the label text is empty, so the label is hidden.
            if (TextUtils.isEmpty(tvProject.getText().toString())) {
                tvProject.setVisibility(View.GONE);
            } else {
                tvProject.setVisibility(View.VISIBLE);
            }
            // The ids are rebuilt from scratch so that unchecked projects drop out.
            projectIds.clear();
            for (int i = 0; i < projectList.size(); i++) {
                if (projectList.get(i).isCheck) {
                    // project_group_id must be a numeric string. Parsing throws
                    // NumberFormatException otherwise.
                    projectIds.add(Integer.parseInt(projectList.get(i).project_group_id));
                }
            }
        }
    }


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.iv_create)
    ImageView ivCreate;
    @BindView(R.id.iv_reply)
    ImageView ivReply;
    @BindView(R.id.iv_output)
    ImageView ivOutput;
    @BindView(R.id.iv_occur)
    ImageView ivOccur;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.iv_quality)
    ImageView ivQuality;
    @BindView(R.id.iv_safe)
    ImageView ivSafe;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_about_project)
    TextView tvAboutProject;
    @BindView(R.id.tv_month_time)
    TextView tvMonthTime;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
}
