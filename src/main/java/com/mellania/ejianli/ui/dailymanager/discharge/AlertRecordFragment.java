package com.mellania.ejianli.ui.dailymanager.discharge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.AlertRecordListBean;
import com.mellania.ejianli.fragment.BaseFragment;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of alert records for one status, optionally filtered to one unloading platform. Swipe
 * refreshes from page 1, and scrolling to the end asks for the next page.
 */
public class AlertRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Starts at 0 because getSignData increments before sending, so the first request asks for
     * page 1.
     */
    private int pageIndex = 0;

    private int pageSize = 20;
    private SuperRecyclerView super_recycler_view;
    private CheckAdapter checkAdapter;
    private AlertRecordListBean alertRecordListBean;
    private List<AlertRecordListBean.RecordBean> recordBeanList = new ArrayList<>();
    View view;
    private String unloading_platform_id, user_id;
    private String status;

    public AlertRecordFragment(String status, String unloading_platform_id) {
        this.status = status;
        this.unloading_platform_id = unloading_platform_id;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children,  0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                AlertRecordListBean.RecordBean recordBean = recordBeanList.get(position);
                // Status "0" records open the handling screen, and only for the user whose id
                // matches charge_user_id. Other users get a toast. Every other status opens the
                // read-only detail.
                if ("0".equals(recordBean.status)) {
                    if (user_id.equals(recordBean.charge_user_id)) {
                        Intent intent = new Intent(context, AlertRecordDealActivity.class);
                        intent.putExtra("record_id", recordBean.record_id);
                        startActivity(intent);
                    } else {
                        ToastUtils.shortgmsg(context, "只有负责人才可以处理！");
                    }
                } else {
                    Intent intent = new Intent(context, AlertRecordDetailActivity.class);
                    intent.putExtra("record_id", recordBean.record_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment reloads from page 1, so records handled on another screen
        // show their new status.
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are requested only while fewer items are loaded than totalRecorder. For
        // example, with pageSize 20 and totalRecorder 45, pages 1, 2 and 3 load 20, 40 and 45
        // items, and then no further request is made.
        if (recordBeanList.size() < alertRecordListBean.totalRecorder) {
            getSignData();
        }
    }

    private void getSignData() {
        // pageIndex is advanced before the request. Every failure path below steps it back, so a
        // retry asks for the same page again.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // The platform filter is sent only when an id was given. Otherwise the query covers the
        // whole project group.
        if (!TextUtils.isEmpty(unloading_platform_id)) {
            params.addQueryStringParameter("unloading_platform_id", unloading_platform_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnloadPlaWarningList, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String s) {
                // After the increment, pageIndex == 1 means the first page failed. That shows the
                // no-network placeholder, while later pages only toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Step back the page advanced above, so the next load-more asks for the same page
                // again.
                pageIndex--;

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        alertRecordListBean = JsonUtils.ToGson(msg, AlertRecordListBean.class);
                        if (alertRecordListBean.totalRecorder > 0) {
                            // The first page replaces the list and creates a new adapter. Later
                            // pages append to the same list and refresh the existing adapter.
                            if (pageIndex == 1) {
                                recordBeanList.clear();
                                // The field now points at the list from the response, so the
                                // adapter and later appends work on that list.
                                recordBeanList = alertRecordListBean.recordList;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (alertRecordListBean.recordList != null) {
                                    recordBeanList.addAll(alertRecordListBean.recordList);
                                }
                                checkAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A zero total shows the empty placeholder and leaves the current list
                            // as it was.
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View take_check_item = LayoutInflater.from(context).inflate(R.layout.item_alert_record, parent, false);
            return new LocalViewHolder(take_check_item);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder localViewHolder, int position) {
            final AlertRecordListBean.RecordBean recordBean = recordBeanList.get(position);
            // The title shows machine_number followed by "：超载重量", then actual_weight and "千克". For
            // example, "A1：超载重量120千克".
            localViewHolder.tv_title.setText(recordBean.machine_number + "：超载重量" + recordBean.actual_weight + "千克");
            if (!TextUtils.isEmpty(recordBean.insert_time)) {
                localViewHolder.tv_time.setText("时间：" + TimeTools.parseTime(recordBean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                localViewHolder.tv_time.setText("时间：");
            }
        }

        @Override
        public int getItemCount() {
            return recordBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;

        public LocalViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
