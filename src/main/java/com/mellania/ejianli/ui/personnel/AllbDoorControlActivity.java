package com.mellania.ejianli.ui.personnel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorLookUnitBean;
import com.mellania.ejianli.bean.KaoQinMembersBean;
import com.mellania.ejianli.bean.PersonDoorManageBean;
import com.mellania.ejianli.bean.SignMonthBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.ui.personnel.Calendar.MyCalendar;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary screen for one project group. It shows each contractor's attendance count for a selected
 * day as a list and a column chart, above a month calendar that marks days with sign-ins. The
 * right title button depends on authLevel.
 */
public class AllbDoorControlActivity extends BaseActivity {
    private CalendarView calendar;
    private ProgressBar pb_load;
    private ListView listview;
    private DoorAdapter doorAdapter;
    public TextView tv_load_no_data;
    private String project_group_id;
    private LinearLayout ll_oneday_record;
    private TextView tv_cureent_time;
    private ColumnChartView column_chart_view;
    private TextView tv_count;
    private List<DoorLookUnitBean.ContractorBean> countBeanList = new ArrayList<>();
    private ColumnChartData data;
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    private TextView tv_calender_status;
    private boolean hide = false;
    private int daysOfMonth;
    private String authLevel;
    private static final int UPDATE_MANAGER = 1;//管理请求码
    Handler handler = new Handler();
    String nowDate;
    List<KaoQinMembersBean.MsgBean.MembersBean> membersBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_allb_door_control);
        bindViews();
        fetchIntent();
        bindListener();
        // The first load uses the current time in seconds, so today's figures show before any date
        // is picked.
        getData(System.currentTimeMillis() / 1000 + "");

        //当前日期
        nowDate = (System.currentTimeMillis() / 1000) + "";
        // The month is converted from the 0-based Calendar field to 1-based, as getData(year,
        // month) expects.
        Calendar calendar = Calendar.getInstance();
        getData(String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH) + 1));

        setBaseTitle("汇总表");
    }

    private void bindViews() {
        calendar = (CalendarView) findViewById(R.id.calendar);
        listview = (ListView) findViewById(R.id.listview);
        pb_load = (ProgressBar) findViewById(R.id.pb_load_door_gather);
        tv_load_no_data = (TextView) findViewById(R.id.tv_load_no_data_door_gather);

        ll_oneday_record = (LinearLayout) findViewById(R.id.ll_oneday_record);
        tv_cureent_time = (TextView) findViewById(R.id.tv_cureent_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        column_chart_view = (ColumnChartView) findViewById(R.id.column_chart_view);
        tv_calender_status = (TextView) findViewById(R.id.tv_calender_status);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Level "1" gets a popup with three entries. Levels "2" and "3" open the personnel list
        // directly. Any other value, including null, does nothing. The same rules decide the
        // button in initRightText.
        if ("1".equals(authLevel)) {
            showChoosePW();
        } else if ("3".equals(authLevel) || "2".equals(authLevel)) {
            Intent intent = new Intent(this, AllbDoorPersonActivity.class);
            intent.putExtra("project_group_id", project_group_id);
            startActivityForResult(intent, 10001);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        authLevel = intent.getStringExtra("authLevel");
        // This must run after authLevel is read, because the right button depends on it.
        initRightText();

    }

    private void initRightText() {
        if ("1".equals(authLevel)) {
            setRight1ResouceId(R.drawable.new_more);
        } else if ("3".equals(authLevel) || "2".equals(authLevel)) {
            setRight1Text("管理人员");
        }
    }

    private void bindListener() {
        tv_calender_status.setOnClickListener(this);

        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                listview.setVisibility(View.INVISIBLE);
                pb_load.setVisibility(View.VISIBLE);
                tv_load_no_data.setVisibility(View.GONE);
                // Milliseconds are divided by 1000 because the server takes seconds. The list
                // stays hidden and the progress bar shows until the response arrives.
                getData((date.getTime() / 1000) + "");
                // nowDate follows the selected day, so the detail screen opened from a row shows
                // that day.
                nowDate = (date.getTime() / 1000) + "";
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });

        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
            @Override
            public void onChangedToPreMonth(Date month) {
                new GetCalendarsOfMonthTask(month).execute();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(month);
                int year = calendar.get(Calendar.YEAR);
                int mouth = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                getData("" + year, "" + mouth);
            }

            @Override
            public void onChangedToNextMonth(Date month) {
                new GetCalendarsOfMonthTask(month).execute();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(month);
                int year = calendar.get(Calendar.YEAR);
                int mouth = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                getData("" + year, "" + mouth);
            }
        });


        new GetCalendarsOfMonthTask(Calendar.getInstance().getTime()).execute();


    }

    /**
     * Loads the sign-in count for each day of a month and marks the calendar. The year is plain
     * text and the month is 1-based text, for example "2024" and "3". If the date cannot be
     * parsed, daysOfMonth keeps its previous value.
     */
    private void getData(String year, String month) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        try {
            daysOfMonth = Util.getDaysOfMonth(sdf.parse(year + "-" + month + "-1"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        UtilLog.e("tag", "year" + year + "month" + month + "--daysOfMonth" + daysOfMonth);
        String token = SpUtils.getInstance(context).get("token", (String) null);
        String userId = SpUtils.getInstance(context).get("user_id", (String) null);
        String url = ConstantUtils.daysOfMonth;
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("month", month);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfos) {
                UtilLog.e("tag", "当前的天数" + responseInfos.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfos.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as text. Any other code, a JSON error or a network
                    // failure leaves the calendar as it was.
                    if (errcode.equals("200")) {
                        SignMonthBean signMonthBean = JsonUtils.ToGson(msg, SignMonthBean.class);

                        List<MyCalendar> markedDates = new ArrayList<MyCalendar>();

                        if (Util.isListNotNull(signMonthBean.days)) {
                            // One entry is added per day from 1 to daysOfMonth, in order, so
                            // markedDates always holds exactly daysOfMonth calendars. A day is
                            // marked only if a server entry has the same day text and a count
                            // above 0. The first such match wins and ends the inner search.
                            for (int i = 0; i < daysOfMonth; i++) {
                                boolean isToday = false;
                                for (int j = 0; j < signMonthBean.days.size(); j++) {
                                    // The day is compared as text against "1", "2", and so on. A
                                    // server value such as "01" never matches, and that day stays
                                    // unmarked.
                                    if (("" + (i + 1)).equals(signMonthBean.days.get(j).day) && Util.parseInt(signMonthBean.days.get(j).count) > 0) {//有签到记录
                                        MyCalendar calendar = new MyCalendar();

                                        Calendar cal = calendar.calendar;
                                        // Calendar months are 0-based, so month "3" becomes 2. The
                                        // time of day is set to midnight.
                                        cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(signMonthBean.days.get(j).day), 0, 0, 0);
                                        calendar.markStates = 6;

                                        markedDates.add(calendar);
                                        isToday = true;
                                        break;
                                    }
                                }
                                // Days without a qualifying server entry still get an unmarked
                                // calendar, so the calendar receives a full month.
                                if (!isToday) {
                                    MyCalendar calendar = new MyCalendar();
                                    Calendar cal = calendar.calendar;
                                    cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, i + 1, 0, 0, 0);
                                    markedDates.add(calendar);
                                }
                            }
                        } else {
                            // When the server sends no days at all, every day of the month is
                            // added unmarked.
                            for (int i = 0; i < daysOfMonth; i++) {
                                MyCalendar calendar = new MyCalendar();
                                Calendar cal = calendar.calendar;
                                cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, i + 1, 0, 0, 0);
                                markedDates.add(calendar);
                            }
                        }


                        // The month passed here is 0-based, the same as in the entries built
                        // above.
                        calendar.markDatesOfMonth(Integer.parseInt(year), Integer.parseInt(month) - 1,
                                true, false, markedDates);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_calender_status:
                // The hide flag mirrors the calendar's visibility, and each tap flips both.
                if (!hide) {
                    calendar.setVisibility(View.GONE);
                    hide = true;
                } else {
                    calendar.setVisibility(View.VISIBLE);
                    hide = false;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK from the edit screen reloads the permissions. Results for request
            // 10001 fall to the default branch and trigger no reload.
            case UPDATE_MANAGER:

                if (resultCode == RESULT_OK) {
                    getAllbDoorManageData();
                }

                break;
            default:
                break;
        }
    }

    /*
     * 检测全部门管理人员
     */
    private void getAllbDoorManageData() {
        String token = SpUtils.getInstance(context).get("token", (String) null);
        // The project group here is read from SpUtils, not from the intent value used elsewhere in
        // this screen.
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", (String) null);
        String url = ConstantUtils.info;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            // 请求失败,失败的回调函数
            @Override
            public void onFailure(HttpException exception, String msg) {
                UtilLog.e("tag", msg.toString());
            }

            // 请求成功
            @Override
            public void onSuccess(ResponseInfo<String> responseInfos) {
                try {

                    JSONObject object = new JSONObject(responseInfos.result);
                    String errocode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("info", responseInfos.result.toString());
                    if (errocode.equals("200")) {
                        PersonDoorManageBean personDoorManageBean = JsonUtils.ToGson(msg, PersonDoorManageBean.class);
                        if (personDoorManageBean.info != null) {
                            // authLevel changes only when info.on is "1". initRightText only sets
                            // a button for levels 1 to 3 and never clears an earlier one.
                            if ("1".equals(personDoorManageBean.info.on)) {
                                authLevel = personDoorManageBean.info.authLevel;
                                initRightText();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));


    }

    /**
     * The three lists are parallel: index i of each pairs one label, one icon and one listener.
     * They must be added in the same order and keep equal length.
     */
    private void showChoosePW() {
        List<String> list = new ArrayList<>();
        List<Integer> resIds = new ArrayList<>();
        List<View.OnClickListener> clickListeners = new ArrayList<>();


        list.add("编       辑");
        resIds.add(R.drawable.personnel_iv_5);
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllbDoorControlActivity.this, NewAccessControlActivity.class);
                intent.putExtra("update", true);
                startActivityForResult(intent, UPDATE_MANAGER);
            }
        });

        list.add("管理人员");
        resIds.add(R.drawable.personnel_iv_6);
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllbDoorControlActivity.this, AllbDoorPersonActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, 10001);
            }
        });

        list.add("授权管理");
        resIds.add(R.drawable.personnel_iv_7);
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllbDoorControlActivity.this, AllbDoorManageUnitActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, 10001);
            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, list, resIds, clickListeners, 3, 0, 0);
        basePopWindow.setTextColor(getResources().getColor(R.color.white));
        basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        // The popup is anchored to the right image, which initRightText sets only for level "1".
        basePopWindow.showPopupWindow(getRight1ImageView());
    }

    /**
     * Loads the contractors and their attendance counts for one day. The timestamp is epoch
     * seconds as text, matching what the date listener and onCreate pass.
     */
    private void getData(String timestamp) {
        tv_cureent_time.setText(TimeTools.parseTimeYmd(timestamp));
        pb_load.setVisibility(View.VISIBLE);
        String token = SpUtils.getInstance(this).get("token", (String) null);
        String url = ConstantUtils.contractors;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("attendanceWorkerCountDay", timestamp);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            // 请求失败,失败的回调函数
            @Override
            public void onFailure(HttpException exception, String msg) {
                pb_load.setVisibility(View.GONE);
                ToastUtils.shortgmsg(context, "请检查网络后重新请求");

            }

            // 请求成功
            @Override
            public void onSuccess(ResponseInfo<String> responseInfos) {
                Log.i("assigntask", responseInfos.result.toString());
                pb_load.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(responseInfos.result);
                    String errocode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errocode.equals("200")) {
                        DoorLookUnitBean bean = JsonUtils.ToGson(msg, DoorLookUnitBean.class);
                        // An empty contractor list hides only the count and the chart. The list
                        // and the no-data text keep whatever visibility they had before.
                        if (Util.isListNotNull(bean.contractors)) {
                            // countBeanList must be replaced before setColumnData, because the
                            // axis labels, the columns and the maximum count all read it.
                            countBeanList = bean.contractors;
                            listview.setVisibility(View.VISIBLE);
                            pb_load.setVisibility(View.GONE);
                            tv_load_no_data.setVisibility(View.GONE);
                            tv_count.setVisibility(View.VISIBLE);
                            column_chart_view.setVisibility(View.VISIBLE);
                            setColumnData();
                            doorAdapter = new DoorAdapter(context, bean.contractors);
                            listview.setAdapter(doorAdapter);
                        } else {
                            tv_count.setVisibility(View.GONE);
                            column_chart_view.setVisibility(View.GONE);
                        }
                    } else {
                        pb_load.setVisibility(View.GONE);
                        tv_load_no_data.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });


    }

    private void setColumnData() {

        getAxisXLables();//获取x轴的标注
        generateDefaultData();
    }

    /**
     * Label i belongs to column i. Names longer than 6 characters keep their first 6, so an
     * 8-character name loses its last 2.
     */
    private void getAxisXLables() {
        mAxisXValues = new ArrayList<AxisValue>();
        for (int i = 0; i < countBeanList.size(); i++) {
            String name = countBeanList.get(i).name;
            if (!TextUtils.isEmpty(name) && name.length() > 6) {
                name = name.substring(0, 6);
            }
            mAxisXValues.add(new AxisValue(i).setLabel(name));
        }
    }

    /**
     * Builds one column per contractor with a single subcolumn. Its height is
     * attendanceWorkerCount, converted through text to float.
     */
    private void generateDefaultData() {
        int numSubColumns = 1;

        List<Column> columns = new ArrayList<Column>();
        for (int i = 0; i < countBeanList.size(); i++) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubColumns; ++j) {
                // The colour is picked at random for each column, so colours change on every
                // reload.
                int gg = (int) (Math.random() * 4);
                if (gg == 1 || gg == 0)
                    values.add(new SubcolumnValue(Float.parseFloat(countBeanList.get(i).attendanceWorkerCount + ""), Color.parseColor("#aedea0")));
                else if (gg == 2)
                    values.add(new SubcolumnValue(Float.parseFloat(countBeanList.get(i).attendanceWorkerCount + ""), Color.parseColor("#a9c9ff")));
                else if (gg == 3)
                    values.add(new SubcolumnValue(Float.parseFloat(countBeanList.get(i).attendanceWorkerCount + ""), Color.parseColor("#ffa349")));
                else if (gg == 4)
                    values.add(new SubcolumnValue(Float.parseFloat(countBeanList.get(i).attendanceWorkerCount + ""), Color.parseColor("#f2685e")));
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        data = new ColumnChartData(columns);
        Axis axisX = new Axis().setValues(mAxisXValues); //X轴
        Axis axisY = new Axis().setHasLines(true);  //Y轴
        data.setAxisXBottom(axisX);//底部
        data.setAxisYLeft(axisY);//左侧
        data.setFillRatio(0.4f);//柱子宽度

        column_chart_view.setColumnChartData(data);

        //定义最大视图范围
        float top = (int) getMaxCount() + 260;

        // The vertical range gets 260 units of headroom above the largest count. For example, a
        // maximum of 40 gives a top of 300.
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        v.bottom = 0;
        v.top = top;
        // The scrollable range spans one x unit per contractor, so every column can be reached.
        v.right = countBeanList.size();

        column_chart_view.setMaximumViewport(v);
        // The visible window spans x 0 to 4, so about four columns show at once and the rest are
        // reached by scrolling. This is set after the maximum viewport, which keeps the full
        // width.
        v.right = 4;
        column_chart_view.setCurrentViewport(v); //设置当前视图范围

        ColumnChartView chart = column_chart_view;
        chart.setZoomEnabled(false);
    }

    /**
     * Returns 0 for an empty list. Because the search starts at 0, counts below 1 never raise the
     * result.
     */
    private float getMaxCount() {
        int a = 0;

        for (int i = 0; i < countBeanList.size(); i++) {
            int b = Integer.valueOf(countBeanList.get(i).attendanceWorkerCount);
            if (a < b)
                a = b;
        }

        return a;
    }


    /**
     * Each row shows a contractor name and its count followed by "人". Tapping a row opens that
     * contractor's detail page for nowDate.
     */
    private class DoorAdapter extends BaseAdapter {
        private Context context;
        private List<DoorLookUnitBean.ContractorBean> items;

        public DoorAdapter(Context context, List<DoorLookUnitBean.ContractorBean> items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolders holder;
            View view;
            // A new row is inflated only when there is no view to reuse. Recycled rows carry their
            // holder in the tag.
            if (convertView == null) {
                holder = new ViewHolders();
                view = View.inflate(context, R.layout.item_door_list, null);
                holder.tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
                holder.tv_department_num = (TextView) view.findViewById(R.id.tv_department_num);
                holder.to_detail = (LinearLayout) view.findViewById(R.id.to_detail);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolders) view.getTag();
            }
            DoorLookUnitBean.ContractorBean item = items.get(position);
            holder.tv_department_name.setText(item.name);
            holder.tv_department_num.setText(item.attendanceWorkerCount + "人");
            // The listener is set again on every bind, so a recycled row opens the contractor now
            // at its position.
            holder.to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AllDoorUnitDataActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("date", nowDate);
                    intent.putExtra("from", "newDepartment");//去新的某个部门具体页面的入口标志
                    intent.putExtra("contractorId", items.get(position).contractorId + "");//带去部门ID
                    intent.putExtra("contractorName", items.get(position).name + "");//带去部门名字
                    startActivityForResult(intent, 10001);
                }
            });
            return view;
        }
    }

    public static class ViewHolders {
        public TextView tv_department_name;
        public TextView tv_department_num;
        public LinearLayout to_detail;
    }

    /**
     * Builds the month's calendar lists off the main thread. doInBackground stores them in
     * calsList for onPostExecute to read.
     */
    class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {
        Date dateOfMonth;
        List<List<Calendar>> calsList;

        public GetCalendarsOfMonthTask(Date dateOfMonth) {
            this.dateOfMonth = dateOfMonth;
        }

        @Override
        protected String doInBackground(Object... params) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOfMonth);
            calsList = getCalendarsOfMonth(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (calsList != null && calsList.size() > 1) {
                Calendar calendarN1 = Calendar.getInstance();
                calendarN1.setTime(dateOfMonth);
            }
        }
    }

    /**
     * monthOfYear is 1-based text. The result holds two lists of 15 and 21 calendars, with days
     * drawn from 1 to 30, so the same day can appear more than once.
     */
    private List<List<Calendar>> getCalendarsOfMonth(String year, String monthOfYear) {
        int _year = Integer.parseInt(year);
        int _monthOfYear = Integer.parseInt(monthOfYear) - 1;//calendar中月份从0开始，所以要-1

        List<List<Calendar>> calsList = new ArrayList<List<Calendar>>();

        // 15 random days of the month
        List<Calendar> _15daysAgo = new ArrayList<Calendar>();
        for (int i = 0; i < 15; i++) {
            int day = new Random().nextInt(30) + 1;
            Calendar cal;
            cal = Calendar.getInstance();
            cal.set(_year, _monthOfYear, day, 0, 0, 0);
            _15daysAgo.add(cal);
        }
        calsList.add(_15daysAgo);

        // 21 random days of the month
        List<Calendar> _10daysLater = new ArrayList<Calendar>();
        for (int i = 0; i < 21; ++i) {
            int day = new Random().nextInt(30) + 1;
            Calendar cal;
            cal = Calendar.getInstance();
            cal.set(_year, _monthOfYear, day, 0, 0, 0);
            _10daysLater.add(cal);
        }
        calsList.add(_10daysLater);

        return calsList;
    }
}
