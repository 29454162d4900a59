package com.mellania.ejianli.ui.qhj.routinginspection;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.bean.qhj.QhInspectionPlanListBean;
import com.mellania.ejianli.ui.BaseActivity;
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
 * description：
 * 关于巡查计划
 */
public class QhAboutInspectionPlanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,OnMoreListener{


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    private String project_group_id;
    private LightFragmentAdapter lightFragmentAdapter;
    /**
     * Only the first request shows the full-page loading state. Later pages and refreshes do not
     * call loadStart.
     */
    private boolean isFirst = true;
    /**
     * pageIndex starts at 0 and is incremented before each request, so the first request asks for
     * page 1.
     */
    private int pageSize = 20, pageIndex;
    private QhInspectionPlanListBean inspectionPlanListBean;
    private List<QhInspectionPlanListBean.PatrolBean> patrolList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_qh_about_inspection_plan,R.id.rl_top,R.id.super_recycler_view);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        getData();
    }

    private void fetchIntent() {
        project_group_id =getIntent().getStringExtra("project_group_id");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        superRecyclerView.setRefreshListener(this);
        superRecyclerView.setOnMoreListener(this);
        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped plan returns its patrol_plan_id and title to the caller through the
                // launch intent, then the screen closes.
                getIntent().putExtra("patrol_plan_id", patrolList.get(position).patrol_plan_id);
                getIntent().putExtra("title", patrolList.get(position).title);
                setResult(RESULT_OK, getIntent());
                finish();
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

    //获取巡查计划列表
    private void getData() {
        String token = (String) SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrolPlans;
        // Every failure path below decrements it again, so the next attempt asks for the same
        // page.
        pageIndex++;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("status", "0");
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        HttpUtils httpUtils = new HttpUtils();
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                // If page 1 fails, the whole screen shows the no-network state. A later page only
                // shows a toast, so loaded rows stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
                superRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        inspectionPlanListBean = JsonUtils.ToGson(msg, QhInspectionPlanListBean.class);
                        // A totalRecorder of 0 shows the no-data state and leaves pageIndex as it
                        // is.
                        if (inspectionPlanListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1, whether first load or refresh, replaces the list and sets a
                            // fresh adapter. Later pages append to the list and notify the
                            // existing adapter.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList.addAll(inspectionPlanListBean.patrolPlans);
                                lightFragmentAdapter = new LightFragmentAdapter();
                                superRecyclerView.setAdapter(lightFragmentAdapter);
                                superRecyclerView.setLoadingMore(false);
                            } else {
                                if (inspectionPlanListBean.patrolPlans != null) {
                                    patrolList.addAll(inspectionPlanListBean.patrolPlans);
                                }
                                lightFragmentAdapter.notifyDataSetChanged();
                            }

                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        }else {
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
    public void onRefresh() {
        // Reset to 0 so getData asks for page 1 and replaces the list.
        pageIndex=0;
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Not reset here. After a failed page 1, pageIndex was already decremented to 0, so this
        // asks for page 1 again.
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The more-progress view is hidden first. More rows are requested only while fewer than
        // totalRecorder are loaded. With 45 records and pageSize 20, pages 1, 2 and 3 load, then
        // requests stop. This needs inspectionPlanListBean from at least one successful load.
        superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        if (patrolList.size() < inspectionPlanListBean.totalRecorder) {
            getData();
        }
    }



    class LightFragmentAdapter extends RecyclerView.Adapter<QhAboutInspectionPlanActivity.LocalViewHolder> {

        @Override
        public QhAboutInspectionPlanActivity.LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.qhj_item_plan, null);
            return new QhAboutInspectionPlanActivity.LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(QhAboutInspectionPlanActivity.LocalViewHolder holder, int position) {
            QhInspectionPlanListBean.PatrolBean patrolBean = patrolList.get(position);
            // Keeps the first 11 characters of TimeTools.parseTime output. A shorter result
            // throws.
            holder.tv_time.setText("创建时间：" + TimeTools.parseTime(patrolBean.insert_time).substring(0, 11));
            // The term line shows dates only when both start_time and end_time are non-empty;
            // otherwise it is cleared.
            if (!TextUtils.isEmpty(patrolBean.start_time) && !TextUtils.isEmpty(patrolBean.end_time)) {
                holder.tv_term.setText("对应时间：" + TimeTools.parseTime(patrolBean.start_time).substring(0, 11) + "-" + TimeTools
                        .parseTime(patrolBean.end_time).substring
                                (0, 11));
            } else {
                holder.tv_term.setText("");
            }
            holder.tv_title.setText(patrolBean.title);

            // status "2" shows the finished icon and "0" the unfinished icon. Any other status
            // hides the icon.
            if ("2".equals(patrolBean.status)) {
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.iv_status.setBackgroundResource(R.drawable.qh_plan_finish);
            } else if ("0".equals(patrolBean.status)) {
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.iv_status.setBackgroundResource(R.drawable.qh_plan_no_finish);
            } else {
                holder.iv_status.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public ImageView iv_status;
        public TextView tv_title;
        public TextView tv_term;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_status = itemView.findViewById(R.id.iv_status);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_term = itemView.findViewById(R.id.tv_term);
        }
    }

}
