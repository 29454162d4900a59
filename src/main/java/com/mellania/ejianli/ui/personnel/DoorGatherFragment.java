package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.base.project.historynote.DoorDepartListActivity;
import com.mellania.ejianli.bean.DeptKindResult;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.MultiDayHuizhongView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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
 * Shows per-department headcounts for one calendar day, as a list and a column chart, and totals
 * for a chosen start-to-end range.
 */
public class DoorGatherFragment extends BaseFragment {
    private CalendarView calendar;
    private ListView listview;
    private ProgressBar pb_load;
    public TextView tv_load_no_data;
    private LinearLayout ll_goto_multi;
    private TextView tv_find;
    private LinearLayout ll_oneday_record;
    private LinearLayout ll_multi_record;
    private TextView tv_cureent_time;
    private Button bt_start_time;
    private TimePickerView tpv_select_time;
    private Button bt_end_time;
    private MultiDayHuizhongView mdhv;
    private LinearLayout ll_goto_one;
    private LinearLayout ll_multi_day_depart_list;
    private ListView lv_multi;
    private LinearLayout ll_multi_result_goto_multi;
    private ScrollView sv;
    Handler handler = new Handler();
    private ColumnChartView column_chart_view;
    private List<AxisValue> mAxisXValues;
    private ColumnChartData data;

    public DoorGatherFragment() {
    }

    public DoorGatherFragment(String project_group_id) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        setArguments(bundle);
    }

    private int currentSelectTime = 0;// 0:开始时间  1：结束时间
    private String startTime;
    private String endTime;
    private View view;
    private DoorAdapter doorAdapter;
    private String project_group_id;

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");
        view = createViewLoad(R.layout.fragment_door_gather, 0, R.id.sv);
        bindViews();
        bindListener();
        // The date is sent as epoch seconds in string form. nowDate is updated alongside every
        // request and later passed to the detail screen, so it always reflects the last date
        // requested, not the last one that loaded.
        getData((System.currentTimeMillis() / 1000) + "");
        nowDate = System.currentTimeMillis() / 1000 + "";
        // getArguments() must return a bundle here, or this line throws.
        mCompanyname = getArguments().getString("companyname");
        return view;
    }

    private void bindViews() {
        calendar = (CalendarView) view.findViewById(R.id.calendar);
        listview = (ListView) view.findViewById(R.id.listview);
        pb_load = (ProgressBar) view.findViewById(R.id.pb_load_door_gather);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data_door_gather);
        tv_find = (TextView) view.findViewById(R.id.tv_find);
        ll_oneday_record = (LinearLayout) view.findViewById(R.id.ll_oneday_record);
        tv_cureent_time = (TextView) view.findViewById(R.id.tv_cureent_time);
        ll_goto_multi = (LinearLayout) view.findViewById(R.id.ll_goto_multi);
        ll_multi_record = (LinearLayout) view.findViewById(R.id.ll_multi_record);
        bt_start_time = (Button) view.findViewById(R.id.bt_start_time);
        bt_end_time = (Button) view.findViewById(R.id.bt_end_time);
        tpv_select_time = (TimePickerView) view.findViewById(R.id.tpv_select_time);
        mdhv = (MultiDayHuizhongView) view.findViewById(R.id.mdhv);
        ll_goto_one = (LinearLayout) view.findViewById(R.id.ll_goto_one);
        ll_multi_day_depart_list = (LinearLayout) view.findViewById(R.id.ll_multi_day_depart_list);
        lv_multi = (ListView) view.findViewById(R.id.lv_multi);
        ll_multi_result_goto_multi = (LinearLayout) view.findViewById(R.id.ll_multi_result_goto_multi);
        sv = (ScrollView) view.findViewById(R.id.sv);
        column_chart_view = (ColumnChartView) view.findViewById(R.id.column_chart_view);
    }

    private void bindListener() {
        tv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMultiData();
            }
        });
        ll_multi_result_goto_multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_multi_record.setVisibility(View.VISIBLE);
                ll_oneday_record.setVisibility(View.GONE);
                tpv_select_time.setVisibility(View.VISIBLE);
                // Returning from a range result hides this link and the result views, showing the
                // picker and the link to the one-day view again.
                ll_multi_result_goto_multi.setVisibility(View.GONE);
                ll_goto_one.setVisibility(View.VISIBLE);
                mdhv.setVisibility(View.GONE);
                ll_multi_day_depart_list.setVisibility(View.GONE);
                // Restores the highlight to whichever button the picker is currently writing to,
                // because the range panel may be reopened after a switch away.
                if (currentSelectTime == 0) {
                    bt_start_time.setSelected(true);
                    bt_end_time.setSelected(false);
                } else {
                    bt_start_time.setSelected(false);
                    bt_end_time.setSelected(true);
                }
            }
        });
        ll_goto_multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_multi_record.setVisibility(View.VISIBLE);
                ll_oneday_record.setVisibility(View.GONE);
                tpv_select_time.setVisibility(View.VISIBLE);
                mdhv.setVisibility(View.GONE);
                ll_multi_day_depart_list.setVisibility(View.GONE);
                if (currentSelectTime == 0) {
                    bt_start_time.setSelected(true);
                    bt_end_time.setSelected(false);
                } else {
                    bt_start_time.setSelected(false);
                    bt_end_time.setSelected(true);
                }
            }
        });
        bt_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSelectTime = 0;
                bt_start_time.setSelected(true);
                bt_end_time.setSelected(false);
            }
        });
        bt_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSelectTime = 1;
                bt_start_time.setSelected(false);
                bt_end_time.setSelected(true);
            }
        });
        tpv_select_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // currentSelectTime decides which end of the range the picker writes to: 0 is the
                // start, anything else the end.
                if (currentSelectTime == 0) {
                    // The picker reports text in the form "yyyy年MM月dd日 HH:mm:ss"; the button shows
                    // everything up to the last colon, dropping the seconds.
                    bt_start_time.setText(time.substring(0, time.lastIndexOf(":")));
                    try {
                        Calendar mC = Calendar.getInstance();
                        SimpleDateFormat mSimpleDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        // Parsed in the device's default time zone and stored as whole epoch
                        // seconds in a string. If parsing fails, the button text still changes but
                        // the stored time keeps its previous value.
                        mC.setTime(mSimpleDate.parse(time));
                        startTime = mC.getTimeInMillis() / 1000 + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bt_end_time.setText(time.substring(0, time.lastIndexOf(":")));
                    try {
                        Calendar mC = Calendar.getInstance();
                        SimpleDateFormat mSimpleDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        mC.setTime(mSimpleDate.parse(time));
                        endTime = mC.getTimeInMillis() / 1000 + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ll_goto_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_multi_record.setVisibility(View.GONE);
                ll_oneday_record.setVisibility(View.VISIBLE);
            }
        });
        //设置监听
        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The list is hidden rather than removed so the layout does not jump while the
                // next day loads.
                listview.setVisibility(View.INVISIBLE);
                pb_load.setVisibility(View.VISIBLE);
                tv_load_no_data.setVisibility(View.GONE);
                getData((date.getTime() / 1000) + "");
                nowDate = date.getTime() / 1000 + "";
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
            @Override
            public void onChangedToPreMonth(Date dateOfMonth) {
                GetCalendarsOfMonthTask mGetCalendarsOfMonthTask = new GetCalendarsOfMonthTask(dateOfMonth);
                mGetCalendarsOfMonthTask.execute();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateOfMonth);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;//若不＋1，1月显示0月，12月显示的是11月
                int day = cal.get(Calendar.DATE);
                Toast.makeText(getContext(), "当前月份" + month, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onChangedToNextMonth(Date dateOfMonth) {
                GetCalendarsOfMonthTask mGetCalendarsOfMonthTask = new GetCalendarsOfMonthTask(dateOfMonth);
                mGetCalendarsOfMonthTask.execute();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateOfMonth);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;//若不＋1，1月显示0月，12月显示的是11月
                int day = cal.get(Calendar.DATE);
                Toast.makeText(getContext(), "当前月份" + month, Toast.LENGTH_LONG).show();
            }
        });
        //加载当前年月的
        GetCalendarsOfMonthTask mGetCalendarsOfMonthTask = new GetCalendarsOfMonthTask(Calendar.getInstance().getTime());
        mGetCalendarsOfMonthTask.execute();
    }
    String nowDate;

    class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {

        Date dateOfMonth;
        List<List<Calendar>> calsList;

        public GetCalendarsOfMonthTask(Date dateOfMonth) {
            this.dateOfMonth = dateOfMonth;
        }

        @Override
        protected String doInBackground(Object... params) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateOfMonth);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            calsList = getCalendarsOfMonth(year + "", month + "");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (calsList != null && calsList.size() > 1) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateOfMonth);
            }
        }
    }

    private List<List<Calendar>> getCalendarsOfMonth(String year, String month) {
        Random mRandom = new Random();
        List<List<Calendar>> calListList = new ArrayList<>();
        int i = Integer.parseInt(year);
        int j = Integer.parseInt(month) - 1;
        List<Calendar> calList = new ArrayList<>();
        for (int k = 0; k < 15; k++) {
            Calendar cal = Calendar.getInstance();
            cal.set(i, j, mRandom.nextInt(30) + 1, 0, 0, 0);
            calList.add(cal);
        }
        calListList.add(calList);

        calList = new ArrayList<>();
        for (int k = 0; k < 21; k++) {
            Calendar cal = Calendar.getInstance();
            cal.set(i, j, mRandom.nextInt(30) + 1, 0, 0, 0);
            calList.add(cal);
        }
        calListList.add(calList);

        return calListList;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();

    }

    /**
     * Row view cache stored in the row's tag, so findViewById runs once per inflated row.
     */
    public static class ViewHolders {
        public TextView tv_department_name;
        public TextView tv_department_num;
        public LinearLayout to_detail;
    }

    /**
     * Loads the per-department counts for one day. The time is in epoch seconds and is also shown
     * as a date in tv_cureent_time.
     */
    private void getData(String time) {
        tv_cureent_time.setText(TimeTools.parseTimeYmd(time));
        pb_load.setVisibility(View.VISIBLE);
        String token = SpUtils.getInstance(getContext()).get("token", null);
        String url = ConstantUtils.getKaoQinDeptKindCollect;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("project_group_id", project_group_id);
        rp.addQueryStringParameter("date", time);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url, rp, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        pb_load.setVisibility(View.GONE);
                        ToastUtils.shortgmsg(context,
                                "请检查网络后重新请求");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        Log.i("assigntask", response.result.toString());
                        pb_load.setVisibility(View.GONE);
                        try {
                            JSONObject json = new JSONObject(response.result);
                            // Both keys must be present or getString throws JSONException, which
                            // is caught below and leaves the screen as it is. errcode is compared
                            // as a string, and msg is itself a JSON string that Gson parses into
                            // DeptKindResult.
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            Log.d("123456789", msg);
                            if (errcode.equals("200")) {
                                DeptKindResult result = JsonUtils.ToGson(msg, DeptKindResult.class);
                                List<DeptKindResult.Depart> kindCollect = result.kindCollect;
                                // When errcode is 200 but the list is null or empty, only the
                                // progress bar is hidden; the list, chart and no-data label keep
                                // whatever state they had, which after a calendar pick leaves the
                                // list invisible.
                                if (kindCollect != null && kindCollect.size() > 0) {
                                    listview.setVisibility(View.VISIBLE);
                                    pb_load.setVisibility(View.GONE);
                                    tv_load_no_data.setVisibility(View.GONE);
                                    doorAdapter = new DoorAdapter(getActivity(), kindCollect);

                                    listview.setAdapter(doorAdapter);
                                    setColumnData(kindCollect);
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

    private String mCompanyname;

    /**
     * Loads per-department counts for the chosen range and swaps the picker for the result views.
     */
    private void getMultiData() {
        // startTime and endTime stay null until the picker reports a time while the matching
        // button is selected, so the user has to pick both ends before querying.
        if (StringUtil.isNullOrEmpty(startTime)) {
            ToastUtils.shortgmsg(context, "请先选择开始时间");
            return;
        }
        if (StringUtil.isNullOrEmpty(endTime)) {
            ToastUtils.shortgmsg(context, "请先选择结束时间");
            return;
        }
        // sTime holds the end value and eTime the start value, so this rejects any range whose end
        // is not strictly later than its start; equal start and end are rejected too.
        Double sTime = Double.parseDouble(endTime);
        Double eTime = Double.parseDouble(startTime);
        if (sTime <= eTime) {
            ToastUtils.shortgmsg(context, "开始时间不能晚于结束时间");
            return;
        }
        loadStart();
        String token = SpUtils.getInstance(getContext()).get("token", null);
        String url = ConstantUtils.getKaoQinDeptKindCollectTimes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("project_group_id", project_group_id);
        rp.addQueryStringParameter("start", startTime);
        rp.addQueryStringParameter("end", endTime);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url, rp, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context,
                                "请检查网络后重新请求");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        Log.i("assigntask", response.result.toString());
                        loadSuccess();
                        try {
                            JSONObject json = new JSONObject(response.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            Log.d("123456789", msg);
                            if (errcode.equals("200")) {
                                DeptKindResult result = JsonUtils.ToGson(msg, DeptKindResult.class);
                                List<DeptKindResult.Depart> kindCollect = result.kindCollect;
                                if (kindCollect != null && kindCollect.size() > 0) {
                                    DoorAdapter doorAdapter = new DoorAdapter(getActivity(), kindCollect);
                                    lv_multi.setAdapter(doorAdapter);
                                    tpv_select_time.setVisibility(View.GONE);
                                    mdhv.setVisibility(View.VISIBLE);
                                    ll_multi_day_depart_list.setVisibility(View.VISIBLE);
                                    ll_goto_one.setVisibility(View.GONE);
                                    ll_multi_result_goto_multi.setVisibility(View.VISIBLE);
                                    mdhv.setData(kindCollect);
                                    // Posted so the scroll to the top runs after the visibility
                                    // changes above have been applied.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sv.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                }
                            } else {
                                // A non-200 errcode is treated like a network failure, which shows
                                // the reload state.
                                loadNonet();
                                ToastUtils.shortgmsg(context,
                                        "请检查网络后重新请求");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onReloadClick() {
        // Reloading always repeats the range query, never the single-day query.
        super.onReloadClick();
        getMultiData();
    }

    /**
     * Shows one row per department with its name and headcount. The single-day list and the range
     * list each get their own instance.
     */
    private class DoorAdapter extends BaseAdapter {
        private List<DeptKindResult.Depart> items;
        private Activity activity;

        public DoorAdapter(Activity activity, List<DeptKindResult.Depart> items) {
            this.activity = activity;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolders viewHolders = null;
            if (convertView == null) {
                viewHolders = new ViewHolders();
                convertView = View.inflate(activity, R.layout.item_door_list, null);
                viewHolders.tv_department_name = (TextView) convertView.findViewById(R.id.tv_department_name);
                viewHolders.tv_department_num = (TextView) convertView.findViewById(R.id.tv_department_num);
                viewHolders.to_detail = (LinearLayout) convertView.findViewById(R.id.to_detail);
                convertView.setTag(viewHolders);
            } else {
                viewHolders = (ViewHolders) convertView.getTag();
            }
            final DeptKindResult.Depart depart = items.get(position);
            viewHolders.tv_department_name.setText(depart.KindName);
            viewHolders.tv_department_num.setText(depart.count + "人");
            // Rebound on every call so a recycled row always opens the department currently at
            // this position, not the one it first showed.
            viewHolders.to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives nowDate, the last date picked on the calendar,
                    // together with the department's Kind and the company name read from the
                    // arguments.
                    Intent intent = new Intent(getActivity(), DoorDepartListActivity.class);
                    intent.putExtra("nowDate", nowDate);
                    intent.putExtra("kind", depart.Kind);
                    intent.putExtra("companyname", mCompanyname);
                    startActivityForResult(intent, 10001);
                }
            });
            return convertView;
        }
    }

    /**
     * 数据组织
     *
     * @param kindCollect
     */
    private void setColumnData(List<DeptKindResult.Depart> kindCollect) {
        // Labels must be built first, because the chart data built next reads mAxisXValues for its
        // bottom axis.
        getAxisXLables(kindCollect);
        generateDefaultData(kindCollect);
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLables(List<DeptKindResult.Depart> kindCollect) {
        mAxisXValues = new ArrayList<AxisValue>();
        for (int i = 0; i < kindCollect.size(); i++) {
            // The axis value i must match the column index j used when building columns; both
            // loops walk the same list in the same order.
            mAxisXValues.add(new AxisValue(i).setLabel(kindCollect.get(i).KindName));
        }
    }

    /**
     * 图表的每个点的显示
     */
    private void generateDefaultData(List<DeptKindResult.Depart> kindCollect) {
        // Builds one column per department, each holding a single subcolumn whose height is the
        // department's count.
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int j = 0; j < kindCollect.size(); j++) {
            values = new ArrayList<SubcolumnValue>();
            for (int k = 0; k < 1; ++k) {
                // count is an int, turned into a float by way of its string form.
                float v = Float.parseFloat(kindCollect.get(j).count + "");
                // Yields 0 to 3, so each column gets one of the first three colors, and the first
                // color is picked half the time. Colors are redrawn on every load, so the same
                // department can change color between loads.
                int i = (int) (Math.random() * 4);
                if (i==1||i==0) {
                    values.add(new SubcolumnValue(v, Color.parseColor("#aedea0")));
                }else if ( i==2) {
                    values.add(new SubcolumnValue(v, Color.parseColor("#a9c9ff")));
                }else if ( i==3) {
                    values.add(new SubcolumnValue(v, Color.parseColor("#ffa349")));
                }else if (i==4) {
                    values.add(new SubcolumnValue(v, Color.parseColor("#f2685e")));
                }
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        data = new ColumnChartData(columns);
        Axis axisX = new Axis().setValues(mAxisXValues);
        Axis axisY = new Axis().setHasLines(true);

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //设置柱形图宽度
        data.setFillRatio(0.4f);
        column_chart_view.setColumnChartData(data);


        // 坐标轴最大值
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        v.bottom = 0;
        // Adds 260 above the largest count so the column labels have headroom. With a maximum of
        // 40 the axis runs from 0 to 300; with an empty list it runs from 0 to 260.
        v.top = getMaxCount(kindCollect) + 260;
        // 横向可以查看多少个点
        v.right = kindCollect.size();
        column_chart_view.setMaximumViewport(v);
        // 当前坐标轴
        v.right = 4;
        column_chart_view.setCurrentViewport(v);
        // With zoom off, the four-column window set above stays at that width.
        column_chart_view.setZoomEnabled(false);//设置禁止缩放
    }

    private float getMaxCount(List<DeptKindResult.Depart> kindCollect) {
        // Starts at 0, so an empty list or one with only negative counts returns 0.
        int max = 0;
        for (int j = 0; j < kindCollect.size(); j++) {
            if (kindCollect.get(j).count > max) {
                max = kindCollect.get(j).count;
            }
        }
        return max;
    }

}
