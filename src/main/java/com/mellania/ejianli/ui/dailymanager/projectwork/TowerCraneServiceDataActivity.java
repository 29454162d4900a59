package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.TowerCraneLoopCountByMonthResponse;
import com.mellania.ejianli.bean.entity.TowerCraneServiceDataResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.ui.personnel.Calendar.MyCalendar;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Shows one tower crane's working loops for a chosen day, with a calendar dialog that marks the
 * days of a month that had loops. The device id must arrive in the intent extra "smart_device_id".
 */
public class TowerCraneServiceDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private TextView mTvRunNumber;// 当天运行循环次数
    private SuperRecyclerView mSuperRecyclerView;
    private TextView mTvChooseTime;
    private String smart_device_id;// 塔吊ID
    private List<TowerCraneServiceDataResponse.LoopListBean> mData = new ArrayList<>();
    private BaseRecyclerViewAdapter mBaseRecyclerViewAdapter;
    private CalendarView calendar;
    private TextView mDialogTitle;
    private View mDialogView;
    /**
     * Rows requested per page. It is sent as pageSize on every list request.
     */
    private int mPageSiae = 20;
    private int pageIndex = 0;
    private boolean isFirst = true;
    private String mStrClickDate;
    private TowerCraneServiceDataResponse loopCountListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_tower_crane_service_data);
        initIntent();
        initView();
        initData();
        bindlistener();
    }

    private void initIntent() {
        smart_device_id = getIntent().getStringExtra("smart_device_id");// 塔吊ID

        // Without a device id, neither request can identify a crane, so the screen closes.
        if (TextUtils.isEmpty(smart_device_id)) {
            finish();
        }
    }

    private void bindlistener() {
        findViewById(R.id.tv_choose_time).setOnClickListener(this);
    }

    private void initData() {
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mBaseRecyclerViewAdapter = new BaseRecyclerViewAdapter(context, mData, R.layout.item_tower_crane_service_data) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, Object item) {
                if (item != null) {
                    final TowerCraneServiceDataResponse.LoopListBean info = (TowerCraneServiceDataResponse.LoopListBean) item;
                    int loading_timestamp = info.loading_timestamp;
                    int unloading_timestamp = info.unloading_timestamp;
                    // Both timestamps are in seconds and are passed as strings to TimeTools.
                    holder.setText(R.id.tv_service_time, TimeTools.parseTimeS(loading_timestamp + "") + "-" + TimeTools.parseTimeS(unloading_timestamp + ""));
                    holder.setOnClickListener(R.id.tv_service_time, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TowerCraneServiceDataActivity.this.context, ServiceDataDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The row is passed by serialization, so LoopListBean has to stay
                            // Serializable for the detail screen to receive it.
                            bundle.putSerializable("info", info);
                            intent.putExtras(bundle);
                            TowerCraneServiceDataActivity.this.startActivity(intent);
                        }
                    });
                }
            }
        };

        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);
        mSuperRecyclerView.setAdapter(mBaseRecyclerViewAdapter);
        // The list starts on the current day, using the same seconds-string form as a picked date.
        mStrClickDate = TimeTools.getCurTimeStamp();
        startGetData();

    }

    private void getMonthCount(String date) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("smart_device_id", smart_device_id);
        params.addQueryStringParameter("date", date);
        HttpHandler send = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneLoopCountByMonth, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String message) {
                        // A failed request only shows a toast. The calendar marks are left
                        // unchanged.
                        ToastUtils.show(error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as a string. On "200", msg holds the JSON
                            // payload; otherwise msg is the error text shown to the user.
                            if (errcode.equals("200")) {
                                List<TowerCraneLoopCountByMonthResponse.LoopCountListBean> loopCountList = JsonUtils
                                        .ToGson(msg, TowerCraneLoopCountByMonthResponse.class).loopCountList;
                                List<MyCalendar> loopDates = new ArrayList<>();
                                // Server dates arrive as yyyyMMdd. They are reformatted to
                                // BAR_YMD, and the split below relies on that format giving year,
                                // month and day separated by '-'.
                                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                                for (int i = 0; i < loopCountList.size(); i++) {
                                    // 只标记至少有一次循环的日期
                                    if (loopCountList.get(i).loop_count >= 1) {
                                        MyCalendar mccalendar = new MyCalendar();
                                        Date mDate = f.parse(loopCountList.get(i).date);
                                        String formateDate = TimeTools.formatDateTime(mDate, TimeTools.BAR_YMD);
                                        int year = Integer.valueOf(formateDate.split("-")[0]);
                                        // java.util.Calendar months are zero-based, so a server
                                        // date whose MM is 03 is stored as month 2.
                                        int month = Integer.valueOf(formateDate.split("-")[1]) - 1;
                                        int day = Integer.valueOf(formateDate.split("-")[2]);
                                        // Hour, minute and second are set to zero so the mark
                                        // stands for the day itself.
                                        mccalendar.calendar.set(year, month, day, 0, 0, 0);
                                        loopDates.add(mccalendar);
                                        calendar.markDatesOfMonth(year, month, false, false, true, loopDates);
                                    }
                                }
                                calendar.notify();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(send);

    }

    private void initView() {
        setBaseTitle("运行时数据");
        mTvRunNumber = (TextView) findViewById(R.id.tv_run_number);
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerview);
        mTvChooseTime = (TextView) findViewById(R.id.tv_choose_time);
        // Seconds, not milliseconds, because the TimeTools parse helpers here are given seconds.
        mTvChooseTime.setText(TimeTools.parseTimeYmd(System.currentTimeMillis() / 1000 + ""));
        initDialog();
    }

    private void initDialog() {
        // The dialog view is inflated once and reused on every showTime call, so the calendar
        // keeps its month and marks between openings.
        mDialogView = View.inflate(this, R.layout.dialog_valendarview, null);
        calendar = (CalendarView) mDialogView.findViewById(R.id.calendar);
        mDialogTitle = (TextView) mDialogView.findViewById(R.id.tv_title_date);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_choose_time:
                showTime();
                break;

        }
    }

    private void showTime() {
        mDialogTitle.setText(TimeTools.parseTimeYm(System.currentTimeMillis() / 1000 + ""));
        final AlertDialog alertDialog = Util.showDialogView(this, R.style.dialogstyle, 1, mDialogView);
        // Each time the dialog opens, marks are requested for the current month, whichever day was
        // picked before.
        getMonthCount(TimeTools.getCurTimeStamp());

        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                // Converted back to 1 to 12 for the on-screen text.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                mDialogTitle.setText(year + "年" + month + "月");
                mTvChooseTime.setText(year + "年" + month + "月" + day + "日");
                // The server takes the date as Unix seconds in a string, so the picked Date's
                // milliseconds are divided by 1000 (1,700,000,000,000 ms becomes "1700000000").
                long secondByDate = TimeUnit.MILLISECONDS.toSeconds(date.getTime());
                // The picked day becomes the date for all later refreshes and page loads.
                mStrClickDate = secondByDate + "";
                startGetData();
                alertDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
            @Override
            public void onChangedToPreMonth(Date date) {
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // After a month change the title shows the full date, while a day pick shows only
                // year and month.
                mDialogTitle.setText(year + "年" + month + "月" + day + "日");
                // 获取切换后月份的循环次数
                long secondByDate = TimeUnit.MILLISECONDS.toSeconds(date.getTime());
                String data = secondByDate + "";
                // Marks for the newly shown month are requested with that month's Date in seconds.
                getMonthCount(data);
            }

            @Override
            public void onChangedToNextMonth(Date date) {
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                mDialogTitle.setText(year + "年" + month + "月" + day + "日");
                // 获取切换后月份的循环次数
                long secondByDate = TimeUnit.MILLISECONDS.toSeconds(date.getTime());
                String data = secondByDate + "";
                getMonthCount(data);
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        startGetData();
    }

    /**
     * 开始请求数据
     */
    public void startGetData() {
        // The page counter restarts here, and getData increments it before sending, so a fresh
        // load always asks for pageIndex 1.
        pageIndex = 0;
        String date = mStrClickDate;
        getData(date);

    }

    private void getData(String date) {
        // onMoreAsked calls getData directly without the reset, so later calls ask for pages 2, 3
        // and so on.
        pageIndex = pageIndex + 1;
        // The full-screen loading state appears only on the first request, or after onReloadClick
        // sets isFirst again. Refreshes and page loads do not show it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("smart_device_id", smart_device_id);
        params.addQueryStringParameter("date", date);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", mPageSiae + "");
        HttpHandler send = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneLoopList, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String message) {
                        UtilLog.e("checkLevelTwoPassword", error.toString());
                        ToastUtils.show(error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getPersonInfo", responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {

                                loopCountListBean = JsonUtils
                                        .ToGson(msg, TowerCraneServiceDataResponse.class);
                                List<TowerCraneServiceDataResponse.LoopListBean> loopList = loopCountListBean.loopList;
                                // A response for the first page replaces the list contents; later
                                // pages are added to them.
                                if (pageIndex == 1 && mData.size() != 0) {
                                    mData.clear();
                                }
                                if (loopList != null && loopList.size() != 0) {
                                    mData.addAll(loopList);
                                }
                                // The count shown is the number of rows now in the list.
                                mTvRunNumber.setText(mData.size() + "");
                                mBaseRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("eeeeee", e.getMessage());
                        }
                    }
                });
        addXUtilThread(send);

    }


    @Override
    public void onRefresh() {
        startGetData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The footer spinner is hidden at once, so it does not stay visible when no further
        // request is sent.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // loopCountListBean is assigned only when getData succeeds, so this needs at least one
        // successful load first. totalRecorder is compared against the rows held in mData.
        if (loopCountListBean == null) return;
        int totalRecorder = loopCountListBean.totalRecorder;
        if (mData.size() < totalRecorder) {
            getData(mStrClickDate);
        }
    }
}
