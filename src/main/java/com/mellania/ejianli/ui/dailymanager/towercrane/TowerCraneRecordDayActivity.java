package com.mellania.ejianli.ui.dailymanager.towercrane;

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
import com.mellania.ejianli.bean.TowerAlertRecordListBean;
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
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在某一天上 查看 塔吊 预警的情况
 */
public class TowerCraneRecordDayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView super_recycler_view;
    private ImageView iv_back;
    private List<TowerAlertRecordListBean.WarningBean> warningBeanList = new ArrayList<TowerAlertRecordListBean.WarningBean>();
    /**
     * Starts at 0 because getData increments before sending, so the first request asks for page 1.
     * Callbacks treat pageIndex == 1 as the first page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private CheckAdapter checkAdapter;
    private boolean isFirst = true;
    private View view_top;

    private static final int UPDATE_DATA = 1;

    //记录的年 月 日
    private int searchYear;
    private int searchMonth;
    private int searchDay;

    private String smart_device_id;//设备的id

    private TowerAlertRecordListBean towerAlertRecordListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_record_day, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        smart_device_id = getIntent().getStringExtra("smart_device_id");
        // Missing extras default to 0, which getData turns into a "00" month or day in the date
        // parameter.
        searchYear = getIntent().getIntExtra("year", 0);
        searchMonth = getIntent().getIntExtra("month", 0);
        searchDay = getIntent().getIntExtra("day", 0);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        // The top spacer shows only from API 21 on, matching the transparent status bar set in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);

        //设置数据  设置分割线
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);      //设置刷新的色值
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));   //添加分割线

        //刷新上拉加载的回调接口
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }

            @Override
            public void onLongClick(View itemView, int position) {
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
                Intent intent = new Intent(this, TowerCraneCalendarAlertRecordActivity.class);
                intent.putExtra("smart_device_id", smart_device_id);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, UPDATE_DATA);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the current day and list
        // unchanged.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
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
        // Resetting isFirst makes getData show the loading state again, as on the first open.
        isFirst = true;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh() {
        // The next getData sends page 1, which replaces the list instead of appending.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The more-progress view is hidden at once, and a page is requested only while fewer items
        // are held than the server total.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (warningBeanList.size() < towerAlertRecordListBean.totalRecorder) {
            getData();
        }
    }

    private void getData() {
        // The page number is raised before the request, so failure paths must undo it.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("smart_device_id", smart_device_id);

        // Builds yyyyMMdd by zero-padding month and day below 10. Month 3 and day 9 become "03"
        // and "09" after the year. The year itself is not padded.
        if (searchMonth < 10) {
            if (searchDay < 10) {
                params.addQueryStringParameter("date", searchYear + "0" + searchMonth + "0" + searchDay);
            } else {
                params.addQueryStringParameter("date", searchYear + "0" + searchMonth + searchDay);
            }
        } else {
            if (searchDay < 10) {
                params.addQueryStringParameter("date", searchYear + "" + searchMonth + "0" + searchDay);
            } else {
                params.addQueryStringParameter("date", searchYear + "" + searchMonth + "" + searchDay);
            }
        }

        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        UtilLog.e("tag", "" + searchYear + searchMonth + searchDay);

        HttpHandler<String> httpHandler = xUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneWarningListByDate, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only a failed first page switches to the no-network view. Later pages
                        // keep the shown list and just toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", msg.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        // Undoes the increment so a retry asks for the same page again.
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The loading state ends before parsing, so it also ends when errcode is
                        // not 200.
                        loadSuccess();
                        try {
                            JSONObject object = new JSONObject(info.result);
                            String errCode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", info.result);
                            if (Integer.parseInt(errCode) == 200) {
                                //成功解析的逻辑

                                towerAlertRecordListBean = JsonUtils.ToGson(msg, TowerAlertRecordListBean.class);
                                // A zero total shows the empty page, on any page number.
                                if (towerAlertRecordListBean.totalRecorder > 0) {
                                    if (pageIndex == 1) {
                                        //如果是第一页 需要清除当前的数据
                                        warningBeanList.clear();
                                        //记录当前的数据集合
                                        warningBeanList = towerAlertRecordListBean.warningList;
                                        // A new adapter is needed because the list reference was
                                        // just replaced.
                                        checkAdapter = new CheckAdapter();
                                        super_recycler_view.setAdapter(checkAdapter);
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        //集合的追加 刷新adapter即可
                                        if (towerAlertRecordListBean.warningList != null) {
                                            warningBeanList.addAll(towerAlertRecordListBean.warningList);
                                        }
                                        // Relies on checkAdapter having been created by a page-1
                                        // load.
                                        checkAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    //显示空页面
                                    loadNoData();
                                }

                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils.shortgmsg(context, msg);
                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败" + msg);
                                }
                                // Same rollback as onFailure, so a server-side error does not skip
                                // a page.
                                pageIndex--;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(httpHandler);
    }

    /**
     * Reads the outer warningBeanList field, so it always shows whatever list that field currently
     * holds.
     */
    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_tower_alert_record, viewGroup, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder localViewHolder, int position) {
            TowerAlertRecordListBean.WarningBean warningBean = warningBeanList.get(position);
            localViewHolder.tv_num.setText(warningBean.device_sn);
            localViewHolder.tv_content.setText( warningBean.warning_des);
            // An empty collect_time skips parsing and shows only the label.
            if (!TextUtils.isEmpty(warningBean.collect_time)) {
                localViewHolder.tv_time.setText("时间：" + TimeTools.parseTime(warningBean.collect_time, TimeTools.BAR_YMD_HM));
            } else {
                localViewHolder.tv_time.setText("时间：");
            }

        }

        @Override
        public int getItemCount() {
            return warningBeanList.size();
        }
    }


    /**
     * 自定义item的viewholder
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_num, tv_time, tv_content;


        public LocalViewHolder(View localView) {
            super(localView);
            this.tv_num = ((TextView) localView.findViewById(R.id.tv_num));
            this.tv_time = ((TextView) localView.findViewById(R.id.tv_time));
            this.tv_content = ((TextView) localView.findViewById(R.id.tv_content));

        }
    }


}
