package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.ToastUtils;

public class OddJobDeclarationSearchActivity extends BaseActivity {

    private TextView tv_create_start_time;
    private TextView tv_create_end_time;
    private TextView tv_all;
    private TextView tv_count;
    private TextView tv_zero;
    private ImageView iv_project;
    private ImageView iv_company;
    private ImageView iv_person;
    private TextView tv_company;
    private TextView tv_person;
    private TextView tv_search;
    private String startTime;
    private String endTime;
    private String status = "0";//0全部，1计工为零，2计工不为零
    private String type = "1";//1工程概览，2按组织，3按人员
    private TextView tv_person_hint;
    private TextView tv_company_hint;
    private TextView tv_project_hint;
    private LinearLayout ll_all;
    private String searchUnitId;
    private String unitName;
    private String searchUserId;
    private String userName;

    private static final int TO_UNIT = 1;
    private static final int GET_PEOPLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_odd_job_declaration_search);
        fetchIntent();
        bindViews();
        setListener();
        // These initial selections match the field defaults, status "0" and type "1". They must
        // run after bindViews, because the views are null before it.
        setSelectStatus(tv_all);
        setSelectType(iv_project);
        setBaseTitle("工作量统计");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_create_start_time = (TextView) findViewById(R.id.tv_create_start_time);
        tv_create_end_time = (TextView) findViewById(R.id.tv_create_end_time);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_zero = (TextView) findViewById(R.id.tv_zero);
        iv_project = (ImageView) findViewById(R.id.iv_project);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        iv_person = (ImageView) findViewById(R.id.iv_person);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_person_hint = (TextView) findViewById(R.id.tv_person_hint);
        tv_company_hint = (TextView) findViewById(R.id.tv_company_hint);
        tv_project_hint = (TextView) findViewById(R.id.tv_project_hint);
    }

    private void setListener() {
        tv_all.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        tv_zero.setOnClickListener(this);
        tv_create_start_time.setOnClickListener(this);
        tv_create_end_time.setOnClickListener(this);
        iv_project.setOnClickListener(this);
        iv_company.setOnClickListener(this);
        iv_person.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_person.setOnClickListener(this);
        tv_project_hint.setOnClickListener(this);
        tv_company_hint.setOnClickListener(this);
        tv_person_hint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all:
                status = "0";
                setSelectStatus(tv_all);
                break;
            case R.id.tv_count:
                status = "2";
                setSelectStatus(tv_count);
                break;
            case R.id.tv_zero:
                status = "1";
                setSelectStatus(tv_zero);
                break;
            // Project overview takes no id, so both the company and the person selections are
            // cleared, along with their labels.
            case R.id.iv_project:
            case R.id.tv_project_hint:
                type = "1";
                searchUnitId = "";
                tv_company.setText(searchUnitId);
                searchUserId = "";
                tv_person.setText(searchUserId);
                setSelectType(iv_project);
                break;
            // Only the person is cleared here. A company picked earlier is kept so the search can
            // still use it.
            case R.id.iv_company:
            case R.id.tv_company_hint:
                type = "2";
                searchUserId = "";
                tv_person.setText(searchUserId);
                setSelectType(iv_company);
                break;
            // Only the company is cleared. A person picked earlier is kept.
            case R.id.iv_person:
            case R.id.tv_person_hint:
                type = "3";
                searchUnitId = "";
                tv_company.setText(searchUnitId);
                setSelectType(iv_person);
                break;
            case R.id.tv_create_start_time:
                showMonthTimePicker(1);
                break;
            case R.id.tv_create_end_time:
                showMonthTimePicker(2);
                break;
            case R.id.tv_company://跳转组织
                Intent intent1 = new Intent(this, ProjectUnitActivity.class);
                // Both pickers are limited to the unit kinds "2,3" and asked for a single choice.
                // Their results come back in onActivityResult.
                intent1.putExtra("unitKinds", "2,3");
                intent1.putExtra("singleSelect", true);
                startActivityForResult(intent1, TO_UNIT);
                break;
            case R.id.tv_person://跳转人员
                Intent intent2 = new Intent(this, ProjectUnitPersonActivity.class);
                intent2.putExtra("title_name", "选择人员");
                intent2.putExtra("single_select", true);
                intent2.putExtra("unitKinds", "2,3");
                startActivityForResult(intent2, GET_PEOPLE);
                break;
            case R.id.tv_search:
                //根据所选类型携带不同的查询条件
                Intent intent = new Intent(this, OddJobSearchDataActivity.class);
                // Modes 2 and 3 need a selected id; without one the search is blocked with a
                // toast. Mode 1 sends no id.
                if ("2".equals(type)) {
                    if (!TextUtils.isEmpty(searchUnitId)) {
                        intent.putExtra("searchUnitId", searchUnitId);
                        intent.putExtra("unitName", unitName);
                    } else {
                        ToastUtils.show("请选择公司");
                        return;
                    }
                } else if ("3".equals(type)) {
                    if (!TextUtils.isEmpty(searchUserId)) {
                        intent.putExtra("searchUserId", searchUserId);
                        intent.putExtra("userName", userName);
                    } else {
                        ToastUtils.show("请选择人员");
                        return;
                    }
                }
                // Empty dates are left out rather than sent as empty strings.
                if (!TextUtils.isEmpty(startTime)) {
                    intent.putExtra("startTime", startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    intent.putExtra("endTime", endTime);
                }
                // The filter chosen with tv_all, tv_count and tv_zero goes out under the key
                // "type". The field named type is never sent. It only decides which id, if any, is
                // attached above.
                intent.putExtra("type", status);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Choosing a company also switches the mode to "by organization" and drops any person.
        // This means only one of searchUnitId or searchUserId is ever non-empty after a pick.
        if (resultCode == RESULT_OK && requestCode == TO_UNIT) {
            searchUnitId = data.getStringExtra("unit_id");
            unitName = data.getStringExtra("unit_name");
            tv_company.setText(unitName);
            type = "2";
            searchUserId = "";
            tv_person.setText(searchUserId);
            setSelectType(iv_company);
        } else if (requestCode == GET_PEOPLE && resultCode == RESULT_OK) {
            searchUserId = data.getStringExtra("user_id");
            userName = data.getStringExtra("name");
            tv_person.setText(userName);
            type = "3";
            searchUnitId = "";
            tv_company.setText(searchUnitId);
            setSelectType(iv_person);
        }
    }

    private void fetchIntent() {

    }

    /**
     * Single selection: every option is cleared first and then the given one is marked, so exactly
     * one stays selected.
     */
    public void setSelectStatus(TextView textView) {
        tv_all.setSelected(false);
        tv_count.setSelected(false);
        tv_zero.setSelected(false);
        textView.setSelected(true);
    }

    /**
     * Same single-selection rule for the three search modes.
     */
    private void setSelectType(ImageView textView) {
        iv_company.setSelected(false);
        iv_project.setSelected(false);
        iv_person.setSelected(false);
        textView.setSelected(true);
    }

    /**
     * 弹出日期选择框，type为1时选择开始时间，否则选择结束时间
     */
    private void showMonthTimePicker(final int type) {
        // A new popup and picker are built on every tap. Only startTime and endTime carry over
        // between openings.
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(3);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        final String[] picked = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String selectTime) {
                // The first 11 characters are the "yyyy年MM月dd日" part, 4+1+2+1+2+1 = 11, so any
                // time-of-day after it is dropped before parsing. The timestamp is kept as a
                // string.
                picked[0] = TimeTools.date2TimeStamp(selectTime.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    // An empty value makes the search leave the startTime or endTime extra out
                    // entirely.
                    startTime = "";
                    tv_create_start_time.setText(startTime);
                } else {
                    endTime = "";
                    tv_create_end_time.setText(endTime);
                }
                pw_timepicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is only written here on submit. A value picked and then cancelled
                // is discarded and not sent by the search.
                if (type == 1) {
                    if (picked[0] != null) startTime = picked[0];
                    if (!TextUtils.isEmpty(startTime)) {
                        tv_create_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                    } else {
                        // If nothing has been picked yet, or the value was cleared, submitting
                        // uses today's date. The stored timestamp and the label are both built
                        // from the same 11-character date prefix.
                        startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_create_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (picked[0] != null) endTime = picked[0];
                    if (!TextUtils.isEmpty(endTime)) {
                        tv_create_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
                    } else {
                        endTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_create_end_time.setText(TimeTools.getCurTime().substring(0, 11));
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

        // The screen is dimmed while the picker is shown. The dismiss listener restores it on
        // every exit path, including cancel, clear, submit and an outside touch.
        Util.setScreenAlpha(this, 0.7f);

        pw_timepicker.setContentView(view);
        // A background drawable plus outside-touchable lets a touch outside the popup dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(OddJobDeclarationSearchActivity.this, 1.0f);

            }
        });
    }


}
