package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

public class KinTaiAnnounceSearchActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private EditText edit_title;
    private TextView tv_create_start_time;
    private TextView tv_create_end_time;
    private TextView tv_all;
    private TextView tv_have;
    private TextView tv_lose;
    private TextView tv_no_start;
    private LinearLayout ll_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_all_have;
    private EditText edit_content;
    private TextView tv_company;
    private EditText edit_file;
    private TextView tv_search;
    private String unit_id;
    private String project_group_id;
    private String status = "0";
    private String valid_period_type = "0";
    private  String createStartTime;
    private  String createEndTime;
    private  String startTime;
    private  String endTime;
    private static final int TO_UNIT = 1;
    private String project_group_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_kin_tai_announce_search, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        // This matches the initial status "0", so the highlighted tab agrees with the filter sent
        // on search.
        setSelectStatus(tv_all);
        // This is the same condition as in fetchIntent, so the name is shown only when it was
        // loaded.
        if (!Util.isCurrentUnitIsJiafang(this) && !Util.isCurrentUnitIsGongYingShang(this)) {
            tv_company.setText(project_group_name);
        }
    }

    /**
     * 从本地存储读取当前项目组信息
     */
    private void fetchIntent() {
        // Only units that are neither Jiafang nor GongYingShang get a default project group from
        // local storage. For the others project_group_id stays null and is left out of the search
        // until a unit is picked.
        if (!Util.isCurrentUnitIsJiafang(this)) {
            if (!Util.isCurrentUnitIsGongYingShang(this)) {
                project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
                project_group_name = SpUtils.getInstance(this).getString("project_group_name", "");
            }
        }

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edit_title = (EditText) findViewById(R.id.edit_title);
        tv_create_start_time = (TextView) findViewById(R.id.tv_create_start_time);
        tv_create_end_time = (TextView) findViewById(R.id.tv_create_end_time);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_have = (TextView) findViewById(R.id.tv_have);
        tv_lose = (TextView) findViewById(R.id.tv_lose);
        tv_no_start = (TextView) findViewById(R.id.tv_no_start);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_all_have = (TextView) findViewById(R.id.tv_all_have);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_company = (TextView) findViewById(R.id.tv_company);
        edit_file = (EditText) findViewById(R.id.edit_file);
        tv_search = (TextView) findViewById(R.id.tv_search);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_have.setOnClickListener(this);
        tv_lose.setOnClickListener(this);
        tv_no_start.setOnClickListener(this);
        tv_create_start_time.setOnClickListener(this);
        tv_create_end_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_all_have.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_company.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_all:
                // Status codes "0" to "3" are passed unchanged as the "status" extra.
                status = "0";
                setSelectStatus(tv_all);
                break;
            case R.id.tv_have:
                status = "1";
                setSelectStatus(tv_have);
                break;
            case R.id.tv_lose://已失效
                status = "2";
                setSelectStatus(tv_lose);
                break;
            case R.id.tv_no_start://未生效
                status = "3";
                setSelectStatus(tv_no_start);
                break;
            case R.id.tv_create_start_time://创建开始时间
                showMonthTimePicker("2", 1);
                break;
            case R.id.tv_create_end_time://创建结束时间
                showMonthTimePicker("2", 2);
                break;
            case R.id.tv_start_time://有效期开始时间
                showMonthTimePicker("1", 1);
                break;
            case R.id.tv_end_time://有效期结束时间
                showMonthTimePicker("1", 2);
                break;
            case R.id.tv_all_have:
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTime = "";
                endTime = "";
                // "All valid" mode wipes both validity bounds, so the search sends no validity
                // range and sends valid_period_type "1". A second click does not toggle it off;
                // only picking or clearing a validity date does.
                valid_period_type = "1";
                tv_all_have.setSelected(true);
                break;
            case R.id.tv_company:
                Intent intent2 = new Intent(context, KinTaiSearchUnitActivity.class);
                intent2.putExtra("isSingle", true);
                startActivityForResult(intent2, TO_UNIT);
                break;
            case R.id.tv_search:
                Intent intent = new Intent(this, AnnounceSearchDataActivity.class);
                // Each optional filter is added only when non-empty, so the result screen gets a
                // missing key rather than an empty string. valid_period_type and status are always
                // sent.
                if (!TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                    intent.putExtra("title", edit_title.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    intent.putExtra("content", edit_content.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(edit_file.getText().toString().trim())) {
                    intent.putExtra("mime_name", edit_file.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(createStartTime)) {
                    intent.putExtra("create_start", createStartTime);
                }
                if (!TextUtils.isEmpty(createEndTime)) {
                    intent.putExtra("create_end", createEndTime);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    intent.putExtra("valid_period_start", startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    intent.putExtra("valid_period_end", endTime);
                }
                if (!TextUtils.isEmpty(unit_id)) {
                    intent.putExtra("unit_id", unit_id);
                }
                if (!TextUtils.isEmpty(project_group_id)) {
                    intent.putExtra("project_group_id", project_group_id);
                }
                intent.putExtra("valid_period_type", valid_period_type);
                intent.putExtra("status", status);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_UNIT:
                    // A picked unit replaces both unit_id and any project_group_id loaded in
                    // fetchIntent. data is read without a null check, so the picker must return an
                    // Intent together with RESULT_OK.
                    unit_id = data.getStringExtra("unit_id");
                    project_group_id = data.getStringExtra("project_group_id");
                    String stringExtra = data.getStringExtra("name");

                    tv_company.setText(stringExtra);
                    break;

            }
        }
    }

    /**
     * Here status is the method parameter, not the search filter of the same name. "1" picks a
     * validity-period bound and any other value (callers pass "2") picks a creation-time bound.
     * type 1 means the start bound, any other value the end bound. Nothing assigned in this method
     * changes the status filter.
     */
    private void showMonthTimePicker(final String status, final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        final TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(3);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView clear_submit = (TextView) view.findViewById(R.id.tv_clear);
        clear_submit.setVisibility(View.VISIBLE);
        final String[] pickedTime = new String[1];

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The first 11 characters exactly fit the pattern "yyyy年MM月dd日"
                // (4+1+2+1+2+1 = 11), so anything after the day is dropped. The kept
                // value is that day's timestamp, as a string; submit stores it.
                pickedTime[0] = "" + (TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日"));
            }
        });
        clear_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing a bound empties both the stored timestamp and its label, so the search
                // omits that bound. Clearing a validity bound also leaves "all valid" mode.
                if ("1".equals(status)) {
                    if (type == 1) {
                        tv_all_have.setSelected(false);
                        valid_period_type = "0";
                        startTime = "";
                        tv_start_time.setText("");
                    } else {
                        tv_all_have.setSelected(false);
                        valid_period_type = "0";
                        endTime = "";
                        tv_end_time.setText("");
                    }
                } else {
                    if (type == 1) {
                        createStartTime = "";
                        tv_create_start_time.setText("");
                    } else {
                        createEndTime = "";
                        tv_create_end_time.setText("");
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("1".equals(status)) {
                    if (type == 1) {
                        tv_all_have.setSelected(false);
                        // Picking any validity bound leaves "all valid" mode, so valid_period_type
                        // goes back to "0" and the toggle is deselected.
                        valid_period_type = "0";

                        // An empty field means no value was picked for this bound, so submit falls
                        // back to the current day. It stores that day's timestamp and shows the
                        // same 11-character date text.
                        if (pickedTime[0] != null) startTime = pickedTime[0];
                        if (!TextUtils.isEmpty(startTime)) {
                            tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                        } else {
                            startTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日");
                            tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                    } else {
                        tv_all_have.setSelected(false);
                        valid_period_type = "0";
                        if (pickedTime[0] != null) endTime = pickedTime[0];
                        if (!TextUtils.isEmpty(endTime)) {
                            tv_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
                        } else {
                            endTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日");
                            tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                    }
                } else {
                    if (type == 1) {
                        if (pickedTime[0] != null) createStartTime = pickedTime[0];
                        if (!TextUtils.isEmpty(createStartTime)) {
                            tv_create_start_time.setText(TimeTools.parseTime(createStartTime, TimeTools.ZI_YMD));
                        } else {
                            createStartTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日");
                            tv_create_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                    } else {
                        if (pickedTime[0] != null) createEndTime = pickedTime[0];
                        if (!TextUtils.isEmpty(createEndTime)) {
                            tv_create_end_time.setText(TimeTools.parseTime(createEndTime, TimeTools.ZI_YMD));
                        } else {
                            createEndTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日");
                            tv_create_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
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
        // This dims the screen while the picker is open. The dismiss listener below restores full
        // alpha, and it fires for cancel, clear, submit and outside touches alike.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // Without a background drawable, setOutsideTouchable does not dismiss the popup on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(KinTaiAnnounceSearchActivity.this, 1f);
            }
        });
    }

    /**
     * 设置选择的状态
     */
    public void setSelectStatus(TextView selectView) {
        tv_all.setSelected(false);
        tv_have.setSelected(false);
        tv_lose.setSelected(false);
        tv_no_start.setSelected(false);
        selectView.setSelected(true);
    }
}
