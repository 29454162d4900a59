package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.PMMonthBean;
import com.mellania.ejianli.bean.TowerAlertDealBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.ejianli.view.newcalendar.ClickDataListener;
import com.mellania.ejianli.view.newcalendar.MonthChangeListener;
import com.mellania.ejianli.view.newcalendar.NewCalendarView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists crane pre-warning records for one smart device on a chosen day. A month calendar is filled
 * from the dates the server reports for that device. Swipe reloads page 1.
 */
public class TowerAlertDealActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private LinearLayout ll_top;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_add;
    private TextView tv_time;
    private ImageView iv_calendar;
    private NewCalendarView calendar_view;
    private SuperRecyclerView super_recycler_view;

    private String token, project_group_id;
    private int pageSize = 20, pageIndex;
    private boolean isFirst = true;

    private PreWarningAdapter preWarningAdapter;

    private TowerAlertDealBean towerAlertDealBean;

    private List<TowerAlertDealBean.PreWarningBean> preWarningList = new ArrayList<>();

    private String smart_device_id, currentTime;
    private boolean calendar_open;

    private PMMonthBean pmMonthBean;
    private int currentYear;//当前年份
    private int currentMonth;//当前月
    private int currentDay;//当前号
    private int mPosition;//默认显示今天
    private int searchYear;//搜索日期
    private int searchMonth;
    private int searchDay;

    //新增处理的请求码
    private static final int NEW_ADD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_alert_deal, R.id.ll_top, R.id.super_recycler_view);
        // The intent and preferences are read first, and views are bound before initData, because
        // initData uses currentTime and tv_time.
        fetchIntent();
        bindViews();
        initData();
        setListener();
    }

    private void fetchIntent() {
        // This is a Unix timestamp in seconds, kept as a string. It is sent as the list's "date"
        // parameter until a calendar day is picked.
        currentTime = System.currentTimeMillis() / 1000 + "";

        Intent intent = getIntent();
        smart_device_id = intent.getStringExtra("smart_device_id");

        // Token and project group come from shared preferences and are null if they were never
        // stored. The token is sent as the Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void initData() {
        tv_time.setText(TimeTools.parseTime(currentTime, TimeTools.ZI_YMD) + "    " + TimeTools.getWeekByDate(TimeTools.parseTime(currentTime, TimeTools.ZI_YMD)));

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        searchYear = currentYear;
        searchMonth = currentMonth;
        searchDay = currentDay;
        //求出该月第一天
        int week_day = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // The first 8 characters of the current time are taken as the year-and-month prefix in
            // the same Chinese date pattern, and "01日" is appended to get the 1st of the month. If
            // parsing fails, week_day stays 0 and the index is just currentDay - 1.
            calendar.setTime(format.parse(TimeTools.getCurTime().substring(0, 8) + "01日"));
            week_day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is today's cell index, offset by the weekday of the 1st of the month (Sunday = 0).
        // For example, if the 1st is a Wednesday (3) and today is the 10th, the index is 10 + 3 -
        // 1 = 12.
        mPosition = currentDay + week_day - 1;
        calendar_view.setTime(searchYear, searchMonth, searchDay, mPosition);

        //只有施工方才能添加
        if (Util.isCurrentUnitIsShigongfang(this)) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_calendar = (ImageView) findViewById(R.id.iv_calendar);
        calendar_view = (NewCalendarView) findViewById(R.id.calendar_view);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final TowerAlertDealBean.PreWarningBean preWarningBean = preWarningList.get(position);
                // Only records with status "1" open the handling screen, and only for the
                // construction unit. Every other case opens the read-only detail screen.
                if ("1".equals(preWarningBean.status)) {
                    //如果是施工方
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        Intent intent = new Intent(context, NewTowerAlertDealActivity.class);
                        intent.putExtra("smart_device_id", smart_device_id);
                        intent.putExtra("warning_id", preWarningBean.warning_id);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, TowerAlertDealDetailActivity.class);
                        intent.putExtra("smart_device_id", smart_device_id);
                        intent.putExtra("warning_id", preWarningBean.warning_id);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, TowerAlertDealDetailActivity.class);
                    intent.putExtra("smart_device_id", smart_device_id);
                    intent.putExtra("warning_id", preWarningBean.warning_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        //月份改变出发事件
        calendar_view.setMonthChangeListener(new MonthChangeListener() {
            @Override
            public void monthChange(String year, String month) {
                UtilLog.e("tag", year + "---" + month);
                // The month is sent as "year/month", taken as the calendar passes it.
                getMonthData(year + "/" + month);
            }
        });
        //点击时间触发事件
        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day, int position) {
                String chooseDate = year + "年" + month + "月" + day + "日";
                searchYear = Integer.parseInt(year);
                searchMonth = Integer.parseInt(month);
                searchDay = Integer.parseInt(day);
                // Picking today formats the label from the current clock. Any other day uses the
                // picked date string.
                if (currentYear == searchYear && currentMonth == searchMonth && currentDay == searchDay) {
                    tv_time.setText(TimeTools.parseTime(System.currentTimeMillis() / 1000 + "", TimeTools.ZI_YMD) + "    " + TimeTools.getWeekByDate(chooseDate));
                } else {
                    tv_time.setText(chooseDate + "    " + TimeTools.getWeekByDate(chooseDate));
                }
                mPosition = position;
                // From here on the list query uses the start-of-day timestamp of the picked date.
                // Paging restarts at page 1 for that date.
                currentTime = TimeTools.date2TimeStamp(chooseDate, TimeTools.ZI_YMD) + "";
                pageIndex = 0;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_add) {
            Intent intent = new Intent(this, NewTowerAlertDealActivity.class);
            intent.putExtra("smart_device_id", smart_device_id);
            startActivityForResult(intent, NEW_ADD);
        } else if (id == R.id.iv_calendar) {
            if (calendar_open) {
                calendar_open = false;
                calendar_view.setVisibility(View.GONE);
            } else {
                calendar_open = true;
                // Opening the calendar always asks for the current month's dates, whatever month
                // was viewed before.
                getMonthData(currentYear + "/" + currentMonth);
                calendar_view.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the add screen reports RESULT_OK.
        if (requestCode == NEW_ADD && resultCode == RESULT_OK) {
            getData();
        }
    }

    /**
     * 填充月份的数据
     */
    private void getMonthData(String toString) {
        String url = ConstantUtils.cranePreWarningExistByDate;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", token);
        entity.addQueryStringParameter("smart_device_id", smart_device_id);
        entity.addQueryStringParameter("date", toString);
        UtilLog.e("tag", "---" + toString);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The date format lets Gson turn the server's "yyyy-MM-dd" strings into
                        // Date objects for the calendar.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                        pmMonthBean = gson.fromJson(msg, PMMonthBean.class);
                        // The calendar is updated only when the server returns at least one date.
                        // An empty month leaves the view's previous data in place.
                        if (pmMonthBean != null && pmMonthBean.dateList != null && pmMonthBean.dateList.size() > 0) {
//                            添加新月的数据
                            List<Date> dateList = new ArrayList<>();
                            for (int i = 0; i < pmMonthBean.dateList.size(); i++) {
                                dateList.add(pmMonthBean.dateList.get(i).date);
                            }
                            calendar_view.notifyData(dateList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "" + msg.toString());
            }
        }));
    }

    private void getData() {
        String url = ConstantUtils.getCranePreWarningList;
        // The page number is advanced before the request, so callers reset it to 0 to fetch page
        // 1. Both failure paths step it back so the same page is asked for again next time.
        pageIndex++;
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", token);
        entity.addQueryStringParameter("smart_device_id", smart_device_id);
        entity.addQueryStringParameter("date", currentTime);
        entity.addQueryStringParameter("pageIndex", pageIndex + "");
        entity.addQueryStringParameter("pageSize", pageSize + "");
        HttpUtils httpUtils = new HttpUtils();
        // The full-screen loading state is shown only for the first request of this activity.
        // Later reloads rely on the swipe indicator or the existing list.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("getCranePreWarningList", msg);
                // Page 1 failing switches the whole screen to the no-network state. A later page
                // only shows a toast and keeps the rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        towerAlertDealBean = JsonUtils.ToGson(msg, TowerAlertDealBean.class);
                        // A total of 0 shows the no-data state, whichever page was requested.
                        if (towerAlertDealBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                preWarningList.clear();
                                // The adapter reads the activity's preWarningList field directly.
                                // So when page 1 replaces that field with the server's list, a new
                                // adapter is set to show it. Later pages append to the same list
                                // and only notify.
                                preWarningList = towerAlertDealBean.preWarningList;
                                preWarningAdapter = new PreWarningAdapter();
                                super_recycler_view.setAdapter(preWarningAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (towerAlertDealBean.preWarningList != null) {
                                    preWarningList.addAll(towerAlertDealBean.preWarningList);
                                }
                                preWarningAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode counts as a failure, in the same way as a network
                        // error.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Reaching the end of the list only hides the more-progress view; no next page is
        // requested here.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        getData();
    }

    /**
     * Every return to this screen reloads page 1. This also refreshes the list after coming back
     * from the handling or detail screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        getData();
    }

    class PreWarningAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_tower_alert_deal, parent, false);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            final TowerAlertDealBean.PreWarningBean preWarningBean = preWarningList.get(position);
            // A record without an update_time still shows the label, with no time after it.
            if (!StringUtil.isNullOrEmpty(preWarningBean.update_time)) {
                holder.tv_time.setText("处理时间：" + TimeTools.parseTime(preWarningBean.update_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("处理时间：");
            }
        }

        @Override
        public int getItemCount() {
            return preWarningList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
