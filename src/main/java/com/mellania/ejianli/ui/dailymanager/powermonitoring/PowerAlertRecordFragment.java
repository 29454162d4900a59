package com.mellania.ejianli.ui.dailymanager.powermonitoring;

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
import com.mellania.ejianli.bean.PowerAlertRecordListBean;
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
 * 电控预警记录
 */

public class PowerAlertRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    View view;

    private int pageIndex = 0;
    private int pageSize = 20;
    private SuperRecyclerView super_recycler_view;

    private CheckAdapter checkAdapter;
    private String user_id;
    private String status;
    private String smart_electric_box_id;
    private List<PowerAlertRecordListBean.RecordBean> recordBeanList = new ArrayList<>();
    private PowerAlertRecordListBean powerAlertRecordListBean;

    /**
     * The status passed here is sent as the status filter on every request. An empty box id means
     * no box filter.
     */
    public PowerAlertRecordFragment(String status, String smart_electric_box_id) {
        this.status = status;
        this.smart_electric_box_id = smart_electric_box_id;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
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
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red,
                R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        // This falls back to an empty string when no user is stored, so the owner check in the
        // click handler never matches a record with a user id.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes recordBeanList, which is the same list the adapter
                // displays.
                PowerAlertRecordListBean.RecordBean recordBean = recordBeanList.get(position);
                // Records with status "1" open the handling screen, but only for the user whose id
                // matches the record's user_id. Every other status opens the read-only detail
                // screen.
                if ("1".equals(recordBean.status)) {
                    if (user_id.equals(recordBean.user_id)) {
                        Intent intent = new Intent(context, PowerAlertRecordDealActivity.class);
                        intent.putExtra("smart_electric_box_task_id", recordBean.smart_electric_box_task_id);
                        startActivity(intent);
                    } else {
                        ToastUtils.shortgmsg(context, "只有负责人才可以处理！");
                    }
                } else {
                    Intent intent = new Intent(context, PowerAlertRecordDetailActivity.class);
                    intent.putExtra("smart_electric_box_task_id", recordBean.smart_electric_box_task_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * This reloads from page 1 on every resume, so changes made on the handling screen appear when
     * the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Setting isFirst makes the next request show the full loading state again.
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
    public void onMoreAsked(int i, int i1, int i2) {
        // The footer spinner is hidden straight away. Further pages are requested only while fewer
        // rows are held than the server's total.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (recordBeanList.size() < powerAlertRecordListBean.totalRecorder) {
            getSignData();
        }
    }

    /**
     * 获取预警记录数据（分页）
     */
    private void getSignData() {
        // The page number is advanced before the request, and every caller resets it to 0 first,
        // so a reload always asks for page 1. Both failure paths decrement it again so the same
        // page is retried.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext())
                .get("project_group_id", null);
        params.addHeader("Authorization", token);
        // The box filter is added only when a box id was given. Otherwise records for the whole
        // project group are requested.
        if (!TextUtils.isEmpty(smart_electric_box_id)) {
            params.addQueryStringParameter("smart_electric_box_id", smart_electric_box_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getElectricBoxTasks, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // If page 1 fails, the whole view switches to the no-network state. A later page
                // only shows a toast, so rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // This runs on any HTTP success, before errcode is checked. On page 1 a non-200
                // errcode replaces it with the no-network state.
                loadSuccess();
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        powerAlertRecordListBean = JsonUtils.ToGson(msg, PowerAlertRecordListBean.class);
                        // A total of zero shows the empty state and leaves the list as it is.
                        if (powerAlertRecordListBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                recordBeanList.clear();
                                // The field now points at the response's own list, and later pages
                                // are appended to it. A new adapter is set because it reads
                                // whatever list the field currently holds.
                                recordBeanList = powerAlertRecordListBean.tasks;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                // This resets the load-more state so the next scroll to the end
                                // can ask for page 2.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (powerAlertRecordListBean.tasks != null) {
                                    recordBeanList.addAll(powerAlertRecordListBean.tasks);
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
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /*检查*/
    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_power_alert_record, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PowerAlertRecordListBean.RecordBean recordBean = recordBeanList.get(position);
            holder.tv_title.setText(recordBean.device_num);
            // Status "1" rows show the insert time. Other rows show the update time under a
            // handling-time label. An empty timestamp leaves just the label.
            if ("1".equals(recordBean.status)) {
                if (!TextUtils.isEmpty(recordBean.inser_time)) {
                    holder.tv_time.setText("时间：" + TimeTools.parseTime(recordBean.inser_time, TimeTools.BAR_YMD_HM));
                } else {
                    holder.tv_time.setText("时间：");
                }
            } else {
                if (!TextUtils.isEmpty(recordBean.update_time)) {
                    holder.tv_time.setText("处理时间：" + TimeTools.parseTime(recordBean.update_time, TimeTools.BAR_YMD_HM));
                } else {
                    holder.tv_time.setText("处理时间：");
                }
            }
        }

        @Override
        public int getItemCount() {
            return recordBeanList.size();
        }
    }
}
