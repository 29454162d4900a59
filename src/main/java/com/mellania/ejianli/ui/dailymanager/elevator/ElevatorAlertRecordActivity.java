package com.mellania.ejianli.ui.dailymanager.elevator;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ElevatorAlertRecordListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged alert records for one elevator, filtered by a date that defaults to today. The calendar
 * screen can change the date. Pull-to-refresh starts again from page 1, and scrolling to the end
 * asks for the next page.
 */
public class ElevatorAlertRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView super_recycler_view;
    private ImageView iv_back, iv_calendar;
    private View view_top;
    /**
     * The full-screen loading state is shown only on the first request and after onReloadClick.
     * Refresh and paging rely on the list's own indicators.
     */
    private boolean isFirst = true;

    private int searchYear, searchMonth, searchDay;//记录查询时间
    /**
     * Holds the last page requested. getData increments it before sending, so 0 here means the
     * next request is page 1. Failures decrement it again. Example: with pages 1 and 2 loaded it
     * is 2; a failed page 3 sets it back to 2, so the next onMoreAsked asks for page 3 again.
     */
    private int pageIndex = 0;//记录请求页数
    private int pageSize = 20;//每页显示表条数

    private String smart_elevator_id;
    private List<ElevatorAlertRecordListBean.RecordBean> recordBeanList;
    private ElevatorAlertRecordListBean elevatorAlertRecordListBean;
    private CheckAdapter checkAdapter;

    private static final int UPDATE_DATA = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_elevator_alert_record, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        searchYear = calendar.get(Calendar.YEAR);//年
        // Calendar.MONTH is zero-based. Adding 1 gives 1–12.
        searchMonth = calendar.get(Calendar.MONTH) + 1;//月
        searchDay = calendar.get(Calendar.DAY_OF_MONTH);//日
    }

    private void fetchIntent() {
        // This is null if the extra is absent. It is passed on unchanged to the query and to the
        // calendar screen.
        smart_elevator_id = getIntent().getStringExtra("smart_elevator_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        iv_calendar = (ImageView) findViewById(R.id.iv_calendar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar:
                Intent intent = new Intent(this, ElevatorCalendarAlertRecordActivity.class);
                intent.putExtra("smart_elevator_id", smart_elevator_id);
                startActivityForResult(intent, UPDATE_DATA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == Activity.RESULT_OK) {
            // Missing extras fall back to 0.
            searchYear = data.getIntExtra("year", 0);
            searchMonth = data.getIntExtra("month", 0);
            searchDay = data.getIntExtra("day", 0);

            pageIndex = 0;
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting both makes the next request page 1 and shows the loading state again.
        isFirst = true;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh() {
        // Reset to 0 so getData's increment asks for page 1. Page 1 replaces the list instead of
        // appending to it.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Stops asking once the loaded count reaches the server's totalRecorder. Example: total
        // 45, page size 20. Pages 1–3 bring the count to 20, 40 and 45, and then no further
        // request is sent.
        if (recordBeanList.size() < elevatorAlertRecordListBean.totalRecorder) {
            getData();
        }
    }

    private void getData() {
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token is the Authorization header. The default is null when no token is
        // saved.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("smart_elevator_id", smart_elevator_id);
        if (searchMonth < 10) {
            params.addQueryStringParameter("yearMonthDay", searchYear + "0" + searchMonth + (searchDay < 10 ? "0" : "") + searchDay);
        } else {
            params.addQueryStringParameter("yearMonthDay", searchYear + "" + searchMonth + (searchDay < 10 ? "0" : "") + searchDay + "");
        }
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        UtilLog.e("tag", searchYear + "" + searchMonth + searchDay);
        addXUtilThread(httputils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSmartElevatorWarningList, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure on page 1 replaces the screen with the no-network state. A failure on
                // a later page only shows a toast, so the rows already loaded stay visible.
                if (pageIndex == 1) {
                    //说明首页访问失败,显示网络异常
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Undo the increment in getData so the same page is requested next time.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before the response is checked. For page 1, a non-200 errcode then
                // replaces this state with loadNonet.
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errCode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (Integer.parseInt(errCode) == 200) {
                        //解析成功
                        elevatorAlertRecordListBean = JsonUtils.ToGson(msg, ElevatorAlertRecordListBean.class);
                        // A totalRecorder of 0 shows the no-data state whichever page was asked.
                        if (elevatorAlertRecordListBean.totalRecorder > 0) {
                            // Page 1 replaces the list and attaches a new adapter.
                            // setLoadingMore(false) clears the list's load-more flag so later
                            // pages can be asked for.
                            if (pageIndex == 1) {
                                if (recordBeanList != null) {
                                    recordBeanList.clear();
                                }
                                recordBeanList = elevatorAlertRecordListBean.recordList;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                //添加数据
                                if (elevatorAlertRecordListBean.recordList != null) {
                                    recordBeanList.addAll(elevatorAlertRecordListBean.recordList);
                                }
                                checkAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // A server-side error also rolls the page back, so it is requested again.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_num;//设备编号
        public TextView tv_content;//预警内容
        public TextView tv_time;//预警时间
        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Reads recordBeanList directly. On page 1 that field is replaced before this adapter is
     * created.
     */
    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_elevator_alert_record, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ElevatorAlertRecordListBean.RecordBean bean = recordBeanList.get(position);
            holder.tv_num.setText(bean.device_sn);
            holder.tv_content.setText(bean.warning_origin_des);
            // An empty or null insert_time shows the label alone. Otherwise the time is formatted
            // as BAR_YMD_HM.
            if (!TextUtils.isEmpty(bean.insert_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(bean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("时间：");
            }
        }

        @Override
        public int getItemCount() {
            return recordBeanList.size();
        }
    }
}
