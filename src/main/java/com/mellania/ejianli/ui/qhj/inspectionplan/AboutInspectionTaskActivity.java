package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 巡检任务
 */
public class AboutInspectionTaskActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Shows the patrol items of one plan, one page at a time. Swipe-to-refresh reloads from page
     * 1, and scrolling to the end appends the next page until totalRecorder rows are loaded.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    private String patrol_plan_id;
    private String project_group_id;
    private String project_group_name;
    /**
     * Only the very first request shows the full-screen loading state. Refresh and load-more keep
     * the list on screen while they run.
     */
    private boolean isFirst = true;
    private int pageSize = 20;
    /**
     * getData increments this before each request and rolls it back on an error reply or failure.
     * So it names the page in flight or the last page loaded, and 1 means the first page.
     */
    private int pageIndex;
    private String token;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    private List<PatrolListBean.PatrolBean> patrolList = new ArrayList<>();
    private PatrolListBean patrolListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_about_inspection_task, R.id.ll_top, R.id.super_recycler_view);
        ButterKnife.bind(this);
        // The intent extras must be read before getData, because they go into the query
        // parameters.
        fetchIntent();
        setListener();
        getData();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        patrol_plan_id = getIntent().getStringExtra("patrol_plan_id");
        project_group_name = getIntent().getStringExtra("project_group_name");
    }

    private void setListener() {
        // Back clicks go through this activity's onClick, which finishes on rl_back.
        rlBack.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        superRecyclerView.setRefreshListener(this);
        superRecyclerView.setOnMoreListener(this);
        //列表点击事件
        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, AboutPatrolDetailActivity.class);
                // The position indexes patrolList directly, because the adapter shows patrolList
                // in the same order.
                intent.putExtra("patrol_third_id", patrolList.get(position).patrol_third_id);
                intent.putExtra("project_group_name", project_group_name);
                intent.putExtra("status", patrolList.get(position).status);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onRefresh() {
        // Reset to 0 so the increment in getData asks for page 1, which takes the
        // clear-and-replace path.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Another page is requested only while fewer rows are loaded than the server total. For
        // example, 40 loaded of 45 fetches page 3, but 45 of 45 fetches nothing.
        superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        if (patrolList.size() < patrolListBean.totalRecorder) {
            getData();
        }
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

    private void getData() {
        // The token is read again on every request, so a token stored after this screen opened is
        // still used.
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrolPlanPatrolThirdLists;
        // Incremented before the params are built, so the request carries the new page number.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("patrol_plan_id", patrol_plan_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        HttpUtils utils = new HttpUtils();
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);

                // A failure on page 1 replaces the whole screen with the no-network page. Later
                // pages only toast, so rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();//全局显示断网页面
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Rolled back so the next attempt asks for the same page again.
                pageIndex--;
                superRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                JSONObject jb = null;
                try {
                    jb = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". On success msg holds the JSON body
                    // that is parsed into the bean; otherwise it is shown as error text.
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        patrolListBean = JsonUtils.ToGson(msg, PatrolListBean.class);
                        // A total of 0 shows the empty-data page instead of the list.
                        if (patrolListBean.totalRecorder > 0) {
                            loadSuccess();//全局显示数据
                            // Page 1 replaces the list and sets a new adapter; later pages append
                            // and only notify the existing adapter.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList.addAll(patrolListBean.patrols);
                                //更新界面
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
                        // Same rule as onFailure: page 1 shows the full-screen page, and later
                        // pages toast.
                        if (pageIndex == 1) {
                            loadNonet();//全局显示断网页面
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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // After a page-1 failure pageIndex is back at 0, so this reload asks for page 1 again.
        patrolList.clear();
        getData();
    }

    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.qhj_item_patrol, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PatrolListBean.PatrolBean patrolBean = patrolList.get(position);
            holder.tv_num.setText("巡检编号：" + patrolBean.patrol_number);
            holder.tv_person.setText("责任人：" + patrolBean.manager_names);
            // Keeps the first 11 characters of the formatted deadline.
            holder.tv_time.setText("整改期限：" + TimeTools.parseTime(patrolBean.deadline).substring(0, 11));
            long cuTime = System.currentTimeMillis();
            // The first 10 digits of a 13-digit millisecond time are whole seconds, e.g.
            // 1700000000123 gives 1700000000. This is compared with deadline as seconds.
            String s_cu = (cuTime + "").substring(0, 10);

            // Both branches set visibility because recycled holders keep the state of the previous
            // row.
            if (Long.parseLong(s_cu) > Long.parseLong(patrolBean.deadline)) {
                holder.iv_delay.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delay.setVisibility(View.GONE);
            }
            // Status codes "0" to "4" map to labels. Any other value clears the text, so a
            // recycled row never shows a stale label.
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
                holder.tv_status.setText("");
            }

        }

        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }

    /**
     * Looks up the item views once per holder, so binding a row only sets values.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_num;
        public TextView tv_status;
        public ImageView iv_delay;
        public TextView tv_person;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            iv_delay = (ImageView) itemView.findViewById(R.id.iv_delay);
            tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
