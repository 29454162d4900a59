package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.qhj.inspectionplan.AboutPatrolDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 巡检查询结果列表
 */

public class SearchInspectionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.activity_search_inspection_list)
    LinearLayout activitySearchInspectionList;


    private String token;
    /**
     * Zero means nothing has been requested yet. getData increments it before sending, so the
     * first request asks for page 1. Failed requests decrement it again.
     */
    private int pageIndex;   //请求数据的页码，用于下拉刷新和加载更多
    private int pageSize = 20; //请求数据的大小

    private boolean isFirst = true; //是否首次请求数据

    private PatrolListBean patrolListBean;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    /**
     * Backs both the adapter and the item click handler, so a clicked position indexes the same
     * rows that are shown.
     */
    private List<PatrolListBean.PatrolBean> patrolList = new ArrayList<>();//加载更多时使用

    private String time_type;
    private String startTime;
    private String endTime;
    private String project_groups;
    private String patrol_kind;
    private String patrol_number;
    private String period; //时间类别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_search_inspection_list, R.id.rl_top, R
                .id.super_recycler_view);
        ButterKnife.bind(this);
        // Must run before getData, since every query parameter comes from these extras.
        fetchIntent();
        //设置监听
        setListener();
        //获取信息
        getData();
    }

    /**
     * A missing extra leaves its field null. time_type and patrol_kind are later sent without an
     * emptiness check, unlike the other filters.
     */
    private void fetchIntent() {
        time_type = getIntent().getStringExtra("time_type");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        project_groups = getIntent().getStringExtra("project_groups");
        patrol_kind = getIntent().getStringExtra("patrol_kind");
        patrol_number = getIntent().getStringExtra("patrol_number");
        period = getIntent().getStringExtra("period");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color
                .bg_red, R.color
                .bg_red);

        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        superRecyclerView.setRefreshListener(SearchInspectionListActivity.this);
        superRecyclerView.setOnMoreListener(this);
        //点击条目跳转到巡检详情页面
        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, AboutPatrolDetailActivity.class);
                intent.putExtra("patrol_third_id", patrolList.get(position).patrol_third_id);
                intent.putExtra("status", patrolList.get(position).status);
                startActivity(intent);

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
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Requests page pageIndex + 1 with the current filters. On success it either replaces the list
     * (page 1) or appends to it.
     */
    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.findPatrolThirdTasks;

        // Incremented before the request is built. A failed request must undo this, or the page
        // would be skipped on retry.
        pageIndex++;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("time_type", time_type);
        // A non-empty period takes precedence. start_time and end_time are sent only when there is
        // no period, and each only if it is non-empty.
        if (!TextUtils.isEmpty(period)) {
            params.addQueryStringParameter("period", period);
        } else {
            if(!TextUtils.isEmpty(startTime)){
                params.addQueryStringParameter("start_time", startTime);
            }
            if(!TextUtils.isEmpty(endTime)){
                params.addQueryStringParameter("end_time", endTime);
            }
        }

        if (!TextUtils.isEmpty(project_groups)) {
            params.addQueryStringParameter("project_groups", project_groups);
        }
        if (!TextUtils.isEmpty(patrol_number)) {
            params.addQueryStringParameter("patrol_number", patrol_number);
        }
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("patrol_kind", patrol_kind); //巡检类型

        HttpUtils httpUtils = new HttpUtils();
        // The full-screen loading state appears only for the very first request. Refresh and
        // paging keep the current list visible.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);

                // On page 1 nothing is shown yet, so the no-network view replaces the screen.
                // Later pages keep the loaded rows and only show a toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Rolls back the increment so the next attempt asks for the same page.
                pageIndex--;
                superRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json_result = new JSONObject(responseInfo.result);
                    String errcode = json_result.getString("errcode");
                    String msg = json_result.getString("msg");

                    if (errcode.equals("200")) {
                        patrolListBean = JsonUtils.ToGson(msg, PatrolListBean.class);

                        // totalRecorder is the server's count of all matches, not of this page.
                        // Zero switches to the empty view.
                        if (patrolListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 clears the list and installs a fresh adapter. Later pages
                            // append to the existing list and notify the adapter.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList.addAll(patrolListBean.patrols);
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                superRecyclerView.setAdapter(patrolFragmentAdapter);
                                superRecyclerView.setLoadingMore(false);
                            } else {
                                if (patrolListBean.patrols != null) {
                                    patrolList.addAll(patrolListBean.patrols);
                                }
                                patrolFragmentAdapter.notifyDataSetChanged();
                            }

                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // Same rollback as in onFailure, so a server-side error does not advance
                        // paging.
                        pageIndex--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // pageIndex is not reset here. After a page-1 failure it is already back to 0, so this
        // asks for page 1 again.
        patrolList.clear();
        getData();
    }

    @Override
    public void onRefresh() {
        // Reset so the increment in getData requests page 1. The old rows are replaced only once
        // that request succeeds.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // Paging stops once the list holds totalRecorder rows. patrolListBean has to be set by an
        // earlier successful response.
        if (patrolList.size() < patrolListBean.totalRecorder) {
            getData();
        }
    }


    //自定义 ViewHolder 对 item 进行初始化
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_num;//巡检编号:
        public TextView tv_status;//状态

        public ImageView iv_delay;//延迟
        public TextView tv_person; //责任人：
        public TextView tv_time;//整改期限

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            iv_delay = (ImageView) itemView.findViewById(R.id.iv_delay);
            tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //item 就是条目，qhj_item_patrol 是条目的布局文件
            View item = View.inflate(context, R.layout.qhj_item_patrol, null);
            return new LocalViewHolder(item);
        }

        // 将 patrolList 中的数据与 item 进行绑定，holder 是 LocalViewHolder 实例
        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PatrolListBean.PatrolBean patrolBean = patrolList.get(position);
            holder.tv_num.setText("巡检编号：" + patrolBean.patrol_number);
            holder.tv_person.setText("责任人：" + patrolBean.manager_names);
            /**
             * 是否需要回复：
             */
            if ("1".equals(patrolBean.need_replay)) {
                // Shows only the first 11 characters of the formatted deadline.
                holder.tv_time.setText("整改期限：" + TimeTools.parseTime(patrolBean.deadline).substring(0, 11));

                //当前时间（秒）超过整改期限时显示延期标记
                String currentTime = System.currentTimeMillis() + "";
                // Keeping the first 10 digits of the millisecond clock gives whole seconds. For
                // example, "1700000000123" becomes "1700000000". This holds while the millisecond
                // value has 13 digits.
                currentTime = currentTime.substring(0, 10);

                // An empty deadline never shows the delay marker. A non-empty deadline must be
                // numeric seconds for parseLong to succeed.
                if (!TextUtils.isEmpty(patrolBean.deadline) && Long.parseLong(currentTime) > Long.parseLong(patrolBean.deadline)) {
                    holder.iv_delay.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_delay.setVisibility(View.GONE);
                }
            } else {
                holder.tv_time.setText("无需回复");
                holder.iv_delay.setVisibility(View.GONE);
            }
            /**
             *  0未处理  1待整改 2已回复 3已驳回 4已销项
             */
            if ("0".equals(patrolBean.status)) {
                holder.tv_status.setText("未处理");
            } else if ("1".equals(patrolBean.status)) {
                holder.tv_status.setText("待整改");
            } else if ("2".equals(patrolBean.status)) {
                holder.tv_status.setText("已回复");
            } else if ("3".equals(patrolBean.status)) {
                holder.tv_status.setText("已驳回");
            } else if ("4".equals(patrolBean.status)) {
                holder.tv_status.setText("已销项");
            } else {
                // Any status outside 0–4 shows a blank label.
                holder.tv_status.setText("");
            }

        }

        @Override
        public int getItemCount() {
            return patrolList.size();  //这个方法 就是得到你要绑定数据的条目的个数
        }

    }
}
