package com.mellania.ejianli.ui.leader;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.InformSelectCompanyListActivity;
import com.mellania.ejianli.ui.personnel.DoorWebDepartmentActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.NewJournalPickerView;
import com.mellania.ejianli.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplierCountInformFragment extends BaseFragment {
    private LinearLayout llStartTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private String start_time;
    private String end_time;
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private String newTime;
    private Button btnOk;
    private LinearLayout ll_inform_zhuanye;
    private LinearLayout ll_inform_status;
    private int zhuanyeType=-1;
    private String month_time;
    private String year;
    private String monthOrWeek;
    private int companyShow;


    private RadioButton rb_month;
    private TextView tv_month_time;
    private TextView tv_week_time;
    private RadioButton rb_week;
    private RadioButton rb_time_interval;
    private RadioButton rb_send_comp;
    private RadioButton rb_receive_comp;
    private TextView tv_send_company;
    private TextView tv_compare_statistics;
    private LinearLayout ll_time_week;
    private List<String> yearList = new ArrayList<>();
    private NewJournalPickerView weekYear;
    private NewJournalPickerView weekMonth;
    private String timeYear = "";
    private List<String> weekList = new ArrayList<>();
    private String timeWeek = "";
    private String timeMonth = "";
    private String timeDay = "";
    private View view;
    private NoticeCompanyBean.MsgBean.UnitsBean unitBean;
    private String reciveUnit;
    private String unit_id;
    //0 时间段 1本月 2本周
    private int dateType=0;
    // 状态/
    private int statusType=-3;
    // 1 发出部门  2 收到部门
    private int reportType=2;
    /**
     * Always sent as 0.
     */
    private int notice_type=0;


    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_supplier_count_inform, null);
        bindViews();
        bindListener();

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The first four characters of the current time are the year. The picker and the week list
        // start from it.
        timeYear= TimeTools.getCurTime().substring(0,4);
        setYearData();

    }

    private void bindViews() {
        llStartTime = (LinearLayout) view.findViewById(R.id.ll_start_time);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        ll_inform_zhuanye = (LinearLayout) view.findViewById(R.id.ll_inform_zhuanye_zongjian_new_inform);
        ll_inform_status = (LinearLayout) view.findViewById(R.id.ll_inform_status);

        rb_month = (RadioButton) view.findViewById(R.id.rb_month);
        rb_week = (RadioButton) view.findViewById(R.id.rb_week);
        rb_time_interval = (RadioButton) view.findViewById(R.id.rb_time_interval);
        rb_send_comp = (RadioButton) view.findViewById(R.id.rb_send_comp);
        rb_receive_comp = (RadioButton) view.findViewById(R.id.rb_receive_comp);
        tv_month_time = (TextView) view.findViewById(R.id.tv_month_time);
        tv_week_time = (TextView) view.findViewById(R.id.tv_week_time);
        tv_send_company= (TextView) view.findViewById(R.id.tv_send_company);
        tv_compare_statistics= (TextView) view.findViewById(R.id.tv_compare_statistics);
        ll_time_week = (LinearLayout) view.findViewById(R.id.ll_time_week);
        weekYear = (NewJournalPickerView)view.findViewById(R.id.week_year);
        weekMonth = (NewJournalPickerView)view.findViewById(R.id.week_month);

        ((TextView) ll_inform_zhuanye.getChildAt(1)).setTextColor(getResources().getColor(R.color.base_title_bg));
        ((TextView) ll_inform_status.getChildAt(1)).setTextColor(getResources().getColor(R.color.base_title_bg));

        //本月按钮是否可点击
        rb_month.setChecked(true);
        rb_week.setChecked(false);
        rb_time_interval.setChecked(false);
        tv_month_time.setEnabled(true);
        tv_week_time.setEnabled(false);
        tvStartTime.setEnabled(false);
        tvEndTime.setEnabled(false);

        //报出部门是否可以点击
        rb_send_comp.setChecked(true);
        rb_receive_comp.setChecked(false);
        tv_send_company.setEnabled(true);
        tv_compare_statistics.setEnabled(false);


    }


    private void bindListener() {
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tv_month_time.setOnClickListener(this);
        tv_week_time.setOnClickListener(this);
        tv_send_company.setOnClickListener(this);
        tv_compare_statistics.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        rb_month.setOnClickListener(this);
        rb_week.setOnClickListener(this);
        rb_time_interval.setOnClickListener(this);
        rb_send_comp.setOnClickListener(this);
        rb_receive_comp.setOnClickListener(this);

        for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {
            TextView inform_type = (TextView) ll_inform_zhuanye.getChildAt(i);
            inform_type.setTag(i);
            inform_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    Log.e("TAG", "index=" + index);
                    // Children are tagged from 1, so child 1 maps to -1 and every later child maps
                    // to its index minus 1 (child 2 is 1, child 3 is 2). That -1 matches the
                    // starting zhuanyeType, which is why child 1 is highlighted in bindViews.
                    if (index > 1) {
                        zhuanyeType = (index - 1);
                    } else {
                        zhuanyeType= (index-2);
                    }
                    Log.e("TAG", "专业Type=" + zhuanyeType);
                    for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {
                        TextView textV = ((TextView) ll_inform_zhuanye.getChildAt(i));
                        if (i == index) {
                            textV.setTextColor(getResources().getColor(R.color.base_title_bg));
                        } else {
                            textV.setTextColor(getResources().getColor(R.color.font_gray));
                        }
                    }
                }
            });

        }

        for (int i = 1; i < ll_inform_status.getChildCount(); i++) {
            TextView inform_type = (TextView) ll_inform_status.getChildAt(i);
            inform_type.setTag(i);
            inform_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    Log.e("TAG", "index=Status=" + index);
                    // Child 1 maps to -3, the starting statusType. Later children map to their
                    // index minus 2 (child 2 is 0, child 3 is 1).
                    if (index > 1) {
                        statusType = (index - 2);
                    } else {
                        statusType = (index -4);
                    }
                    Log.e("TAG", "状态Type=" + statusType);
                    for (int i = 1; i < ll_inform_status.getChildCount(); i++) {
                        TextView textV = ((TextView) ll_inform_status.getChildAt(i));
                        if (i == index) {
                            textV.setTextColor(getResources().getColor(R.color.base_title_bg));
                        } else {
                            textV.setTextColor(getResources().getColor(R.color.font_gray));
                        }
                    }
                }
            });

        }
        weekYear.setOnSelectListener(new NewJournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                timeYear=text;
                setWeekData();
            }
        });
        weekMonth.setOnSelectListener(new NewJournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                timeWeek=text;
                tv_week_time.setText(timeYear+ "年" +timeWeek);
            }
        });


    }

    private void setWeekData() {

        // The list is cleared before getDay, because getDay appends the week 1 entry. Reversing
        // the two calls would wipe week 1.
        weekList.clear();
        String day = getDay(timeYear);
        int week=0;
        // Date(int,int,int) takes the year minus 1900 and a zero-based month. The day is 1 plus
        // the days from Jan 1 to the following Monday, so week 2 always starts on a Monday.
        // Example: Jan 1 on a Tuesday gives "6", so the start is Jan 7.
        Date yearFirstDay=new Date(Integer.parseInt(timeYear)-1900,0,1+Integer.parseInt(day));
        for (int i=2;i<54;i++) {
            // The offsets are taken as hours: 24*6 puts the end on the Sunday six days after the
            // start, and the 24 below moves to the next Monday.
            Date yearEndDay=TimeTools.addDateTime(yearFirstDay,24*6);
            String dayOfWeek_start= TimeTools.formatDateTime(yearFirstDay,TimeTools.ZI_YMD);
            String dayOfWeek_end= TimeTools.formatDateTime(yearEndDay, TimeTools.ZI_YMD);
            // Week numbers under 10 are zero-padded so every label holds a two-digit number at
            // characters 1 to 2. The OK handler reads it with substring(1,3), e.g. "第05周(...)"
            // gives "05".
            if (i<10){
                // substring(5,11) drops the year prefix and keeps "MM月dd日", the same form as the
                // fixed week 1 labels. Example: "2024年01月08日" becomes "01月08日".
                weekList.add("第0" + i+"周" + "("+dayOfWeek_start.substring(5,11)+"-"+dayOfWeek_end.substring(5,11)+")");
            }else {
                // From week 10 on, a week whose Sunday lands in January belongs to the next year,
                // so the list stops there. The loop runs to 53 at most.
                int month = Integer.parseInt(dayOfWeek_end.substring(5, 7));
                if(month==1)
                {
                    break;
                }else {
                    weekList.add("第" + i+"周" + "("+dayOfWeek_start.substring(5,11)+"-"+dayOfWeek_end.substring(5,11)+")");
                }

            }
            yearFirstDay =TimeTools.addDateTime(yearEndDay, 24);
            // Index 0 holds week 1, which getDay added, so week i sits at index i-1. This lookup
            // must come after the add above.
            if (timeWeek.equals(weekList.get(i - 1))) {
                week = i - 1;
            }
        }
        weekMonth.setData(weekList);
        weekMonth.setSelected(week);
        tv_week_time.setText(timeYear + "年" +timeWeek);

    }

    /**
     * Besides returning the offset, this resets timeWeek to week 1 and appends that label to
     * weekList. Every year change therefore selects week 1 again.
     */
    private String getDay(String year) {

        String dateString=year+"-01-01";
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current date, and the weekday of today
            // decides week 1.
            calendar.setTime(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String firstDay = "";
        // DAY_OF_WEEK is always 1 to 7, so one case always matches. firstDay is the number of days
        // from Jan 1 to the next Monday. The week 1 label runs from the Monday on or before Jan 1
        // to the Sunday on or after it.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                firstDay = "1";
                timeWeek="第01周(12月26日-01月01日)";
                weekList.add("第01周(12月26日-01月01日)");
                break;
            case Calendar.MONDAY:
                firstDay = "7";
                timeWeek="第01周(01月01日-01月07日)";
                weekList.add("第01周(01月01日-01月07日)");
                break;
            case Calendar.TUESDAY:
                firstDay = "6";
                timeWeek="第01周(12月31日-01月06日)";
                weekList.add("第01周(12月31日-01月06日)");
                break;
            case Calendar.WEDNESDAY:
                firstDay = "5";
                timeWeek="第01周(12月30日-01月05日)";
                weekList.add("第01周(12月30日-01月05日)");
                break;
            case Calendar.THURSDAY:
                firstDay = "4";
                timeWeek="第01周(12月29日-01月04日)";
                weekList.add("第01周(12月29日-01月04日)");
                break;
            case Calendar.FRIDAY:
                firstDay = "3";
                timeWeek="第01周(12月28日-01月03日)";
                weekList.add("第01周(12月28日-01月03日)");
                break;
            case Calendar.SATURDAY:
                firstDay = "2";
                timeWeek="第01周(12月27日-01月02日)";
                weekList.add("第01周(12月27日-01月02日)");
                break;
        }
        return firstDay;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 is the one used when opening the company list from tv_send_company. A
        // null company means all companies and is sent as unit_id "0".
        if (requestCode==5&&resultCode== InformSelectCompanyListActivity.RESULT_OK&&data!=null){
             unitBean = (NoticeCompanyBean.MsgBean.UnitsBean) data.getSerializableExtra("company_info");
            if(unitBean==null){
                if(companyShow==1){
                    tv_send_company.setText("全部公司");
                    unit_id="0";
                }else if(companyShow==2){
                    tv_send_company.setText("全部公司");
                    unit_id="0";
                }
            }else {
                if(companyShow==1){
                    tv_send_company.setText(unitBean.name);
                    unit_id=""+unitBean.unit_id;
                }else if(companyShow==2){
                    tv_compare_statistics.setText(unitBean.name);
                    reciveUnit=""+unitBean.unit_id;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click except OK shows the status row again unless receive mode is checked. The
        // status row only applies to sent reports.
        if(v.getId()==R.id.btn_ok){
        }else {
            if(rb_receive_comp.isChecked()){
            }else {
                ll_inform_status.setVisibility(View.VISIBLE);
            }
        }
        switch (v.getId()) {
            case R.id.tv_start_time:
                ll_time_week.setVisibility(View.GONE);
                showTimePicker(tvStartTime, START_TIME);
                break;
            case R.id.tv_end_time:
                ll_time_week.setVisibility(View.GONE);
                showTimePicker(tvEndTime, END_TIME);
                break;
            case R.id.tv_week_time:
                ll_time_week.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_month_time:
                ll_time_week.setVisibility(View.GONE);
                showTimePickerMonth(tv_month_time,START_TIME);
                break;
            case R.id.tv_send_company:
                ll_time_week.setVisibility(View.GONE);
                startActivityForResult(new Intent(context, InformSelectCompanyListActivity.class),5);
                // companyShow is set after the launch but before the result arrives, so
                // onActivityResult sees 1.
                companyShow=1;
                break;
            case R.id.tv_compare_statistics:
                ll_time_week.setVisibility(View.GONE);
                ll_inform_status.setVisibility(View.GONE);
                break;
            // These handlers keep the three date options exclusive by hand. Each one unchecks the
            // others and enables only its own field.
            case R.id.rb_month:
                ll_time_week.setVisibility(View.GONE);
                rb_week.setChecked(false);
                rb_time_interval.setChecked(false);
                tv_month_time.setEnabled(true);
                tv_week_time.setEnabled(false);
                tvStartTime.setEnabled(false);
                tvEndTime.setEnabled(false);
                break;
            case R.id.rb_week:
                ll_time_week.setVisibility(View.GONE);
                rb_month.setChecked(false);
                rb_time_interval.setChecked(false);
                tv_month_time.setEnabled(false);
                tv_week_time.setEnabled(true);
                tvStartTime.setEnabled(false);
                tvEndTime.setEnabled(false);
                break;
            case R.id.rb_time_interval:
                ll_time_week.setVisibility(View.GONE);
                rb_month.setChecked(false);
                rb_week.setChecked(false);
                tv_month_time.setEnabled(false);
                tv_week_time.setEnabled(false);
                tvStartTime.setEnabled(true);
                tvEndTime.setEnabled(true);
                break;
            // Same manual exclusion for the send and receive options. Receive mode also hides the
            // status row.
            case R.id.rb_send_comp:
                ll_time_week.setVisibility(View.GONE);
                rb_receive_comp.setChecked(false);
                tv_send_company.setEnabled(true);
                tv_compare_statistics.setEnabled(false);
                break;
            case R.id.rb_receive_comp:
                ll_time_week.setVisibility(View.GONE);
                rb_send_comp.setChecked(false);
                tv_send_company.setEnabled(false);
                tv_compare_statistics.setEnabled(true);
                ll_inform_status.setVisibility(View.GONE);
                break;
            case R.id.btn_ok:
                ll_time_week.setVisibility(View.GONE);
                // The three checks are independent, but the radio handlers keep only one option
                // checked. dateType ends as 1 for a month, 2 for a week, and 0 for an interval or
                // an empty field. year and monthOrWeek are not cleared, so they keep the last
                // month or week values.
                if (rb_month.isChecked()) {
                    if (!StringUtil.isNullOrEmpty(tv_month_time.getText().toString().trim())) {
                        dateType=1;
                        // month_time holds what showTimePickerMonth stored; characters 0 to 3 of
                        // the parsed time are the year and 5 to 6 are the month.
                        year=TimeTools.parseTime(month_time).substring(0, 4);
                        monthOrWeek=TimeTools.parseTime(month_time).substring(5,7);
                    }else {
                        dateType=0;
                    }
                    Log.e("TAG","rb_month==year="+year+"=monthOrWeek="+monthOrWeek);
                } if (rb_week.isChecked()) {
                    if (!StringUtil.isNullOrEmpty(tv_week_time.getText().toString().trim())) {
                        dateType=2;
                        year=timeYear;
                        // Takes the two-digit week number after "第", e.g. "第12周(...)" gives "12".
                        monthOrWeek=timeWeek.substring(1,3);
                    }else {
                        dateType=0;
                    }
                    Log.e("TAG","rb_week==year="+year+"=monthOrWeek="+monthOrWeek);
                } if (rb_time_interval.isChecked()) {
                    if (!StringUtil.isNullOrEmpty(tvStartTime.getText().toString().trim())&&!StringUtil.isNullOrEmpty(tvEndTime.getText().toString().trim())) {
                        dateType=0;
                    }else {
                        dateType=0;
                    }
                }
                if (rb_send_comp.isChecked()) {
                    reportType=1;
                } else if (rb_receive_comp.isChecked()) {
                    reportType=2;
                }
                Intent intent=new Intent(context, DoorWebDepartmentActivity.class);
                intent.putExtra("from", "from_inform_report");
                intent.putExtra("project_group_id", SpUtils.getInstance(context).getString("project_group_id",""));
                intent.putExtra("dateType", dateType);
                intent.putExtra("startDate", start_time);
                intent.putExtra("endDate", end_time);
                intent.putExtra("year",year);
                intent.putExtra("monthOrWeek",monthOrWeek);
                intent.putExtra("specialty",zhuanyeType);
                // Status and company are only sent for sent-by-department reports (reportType 1).
                if(reportType==1){
                    intent.putExtra("status",statusType);
                    intent.putExtra("unit_id",unit_id);
                    Log.e("TAG","dateType="+dateType+"==startDate="+start_time+"endDate="+end_time+"==year="+year+"monthOrWeek="+monthOrWeek+"==specialty="+zhuanyeType+"status="+statusType+"==unit_id="+unit_id+"==reciveUnit=="+reciveUnit+"==reportType=="+reportType);
                }
                intent.putExtra("reportType",reportType);
                intent.putExtra("notice_type",notice_type);
                startActivity(intent);
                break;
        }
    }
    private void setYearData(){
        int year=0;
        // Offers the years 2010 to 2059. If the current year is outside that range, the selection
        // stays at index 0. yearList is never cleared, so this runs once, from initData. The local
        // year hides the field of the same name.
        for(int i=0;i<50;i++){
            yearList.add(""+(2010+i));
            if(timeYear.equals(""+(2010+i))){
                year=i;
            }
        }
        weekYear.setData(yearList);
        weekYear.setSelected(year);
        setWeekData();
    }
    private void showTimePickerMonth(final TextView tvDate, final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View contentview = View.inflate(context, R.layout.pw_show_time_picker_month, null);



        TimePickerView tpv_base = (TimePickerView) contentview.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentview.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentview.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentview.findViewById(R.id.tv_clear);

        // newTime was cleared above, so until the wheel moves the submit falls back to the
        // current time.
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    // substring(0,8) keeps "yyyy年MM月", e.g. "2024年01月".
                    if (newTime != null) {
                        tvDate.setText(TimeTools.parseTime(newTime).substring(0, 8));
                        month_time = newTime;
                    } else {
                        // The fallback stores the current time as whole seconds in a string, and
                        // shows the current year and month.
                        month_time = System.currentTimeMillis() / 1000L + "";
                        tvDate.setText(TimeTools.getCurTime().substring(0, 8));
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tvDate.setText(TimeTools.parseTime(newTime).substring(0, 8));
                        end_time = newTime;
                    } else {
                        end_time = System.currentTimeMillis() / 1000L + "";
                        tvDate.setText(TimeTools.getCurTime().substring(0, 8));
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
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup shows. The dismiss listener restores full alpha for
        // submit, cancel, clear and outside touches alike.
        Util.setScreenAlpha(getActivity(), 0.7f);
        pw_timepicker.setContentView(contentview);
        // A background drawable is set so that outside touches and the back key dismiss the popup
        // on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llStartTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置窗口显示位置
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentview.getWindowToken(), 0); // 强制隐藏键盘
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1);
            }
        });
    }

    private void showTimePicker(final TextView tvDate, final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View contentview = View.inflate(context, R.layout.pw_show_time_picker, null);

        TimePickerView tpv_base = (TimePickerView) contentview.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentview.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentview.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentview.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        // Seeds newTime from the wheel's starting value so that submitting without scrolling uses
        // the date shown.
        newTime = TimeTools.createTime(tpv_base.getTime());

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        // If newTime is null, only the label changes. start_time and end_time keep
                        // their previous values.
                        tvDate.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        start_time = newTime;
                    } else {
                        tvDate.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tvDate.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        end_time = newTime;
                    } else {
                        tvDate.setText(TimeTools.getCurTime().substring(0, 11));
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
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(getActivity(), 0.7f);
        pw_timepicker.setContentView(contentview);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llStartTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置pw_timepicker窗口显示位置
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentview.getWindowToken(), 0); // 强制隐藏键盘
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1);
            }
        });
    }

}
