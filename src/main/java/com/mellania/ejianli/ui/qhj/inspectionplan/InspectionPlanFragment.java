package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.InspectionPlanListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

public class InspectionPlanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private View view;
    private LightFragmentAdapter lightFragmentAdapter;
    private SuperRecyclerView super_recycler_view;
    private int pageIndex;
    private int pageSize = 20;
    private String status;
    private String project_group_id;
    private String token;
    private List<InspectionPlanListBean.PatrolBean> patrolList = new ArrayList<>();
    private InspectionPlanListBean inspectionPlanListBean;
    private String userId;

    public InspectionPlanFragment(String project_group_id, String status) {
        super();
        this.status = status;
        this.project_group_id = project_group_id;
    }

    @Override
    public View initView() {
        // The views must be bound first, because initDatas configures super_recycler_view.
        bindViews();
        initDatas();
        return view;
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        // The token is sent as the Authorization header on every request. user_id decides who may
        // delete a plan.
        token = (String) SpUtils.getInstance(context).get("token", null);
        userId = (String) SpUtils.getInstance(context).get("user_id", null);
    }

    @Override
    public void initData() {
        super.initData();
        bindListener();
    }

    @Override
    public void onResume() {
        // Reloads from page 1 every time the fragment resumes, which includes returning from the
        // plan detail screen.
        super.onResume();
        pageIndex = 0;
        getData();
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_inspection_light, 0, R.id.super_recycler_view);
        super_recycler_view = view.findViewById(R.id.super_recycler_view);
    }

    /**
     * Fetches the page after pageIndex. Callers reset pageIndex to 0 to reload from page 1;
     * otherwise the next page is appended.
     */
    private void getData() {
        String url = ConstantUtils.getPatrolPlans;
        // pageIndex is 1-based and advanced before the request. Each failure path steps it back,
        // so a retry asks for the same page again.
        pageIndex++;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // project_group_id is optional and is left out of the query when empty. status is always
        // sent.
        if (!TextUtils.isEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        HttpUtils utils = new HttpUtils();
        // The full-screen loading view appears only on the first request of this fragment's life.
        // Later reloads skip it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failed first page has nothing to show, so it switches to the no-network view.
                // A failed later page keeps the loaded rows and only shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
                super_recycler_view.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode "200" marks success. In that case msg holds the page as a JSON
                    // string; otherwise msg holds the error text.
                    if (errcode.equals("200")) {
                        inspectionPlanListBean = JsonUtils.ToGson(msg, InspectionPlanListBean.class);
                        // totalRecorder is the server's count across all pages. onMoreAsked
                        // compares it against the number of rows loaded so far.
                        if (inspectionPlanListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the list and installs a fresh adapter. Later pages
                            // append and reuse the existing adapter.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList.addAll(inspectionPlanListBean.patrolPlans);
                                lightFragmentAdapter = new LightFragmentAdapter();
                                super_recycler_view.setAdapter(lightFragmentAdapter);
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

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, PatrolPlanDetailActivity.class);
                intent.putExtra("patrol_plan_id", patrolList.get(position).patrol_plan_id);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, final int position) {
                // Deletion is offered only on plans not in status "2" (drawn with the finished
                // icon) that the current user created.
                if (!"2".equals(patrolList.get(position).status)&&userId.equals(patrolList.get(position).create_user)) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            delete(position);
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        }));
    }

    /**
     * position is the row index captured at long-press time. The same index is removed locally
     * once the server confirms the delete.
     */
    private void delete(final int position) {
        String url = ConstantUtils.deletePatrolPlan;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_plan_id", patrolList.get(position).patrol_plan_id);
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        // The progress dialog is dismissed in both callbacks, before the reply is parsed.
        utils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                dialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        patrolList.remove(position);
                        lightFragmentAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.imgmsg(context, "删除失败", false);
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
        getData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (patrolList.size() < inspectionPlanListBean.totalRecorder) {
            getData();
        }
    }

    class LightFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(context, R.layout.qhj_item_plan, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder localViewHolder, int i) {
            InspectionPlanListBean.PatrolBean bean = patrolList.get(i);
            if (!TextUtils.isEmpty(bean.start_time)) {
                localViewHolder.tv_term.setText("" + TimeTools.parseTime(bean.start_time).substring(0, 11));
            } else {
                localViewHolder.tv_term.setText("");
            }
            localViewHolder.tv_title.setText(bean.title);
            // Each branch sets visibility explicitly because holders are recycled. Without that, a
            // row could keep the icon from an earlier row. Unknown types keep the icon's space as
            // INVISIBLE.
            if ("1".equals(bean.type)) {
                localViewHolder.iv_plan_type.setVisibility(View.VISIBLE);
                localViewHolder.iv_plan_type.setBackgroundResource(R.drawable.qh_plan1);
            } else if ("2".equals(bean.type)) {
                localViewHolder.iv_plan_type.setVisibility(View.VISIBLE);
                localViewHolder.iv_plan_type.setBackgroundResource(R.drawable.qh_plan2);
            } else if ("3".equals(bean.type)) {
                localViewHolder.iv_plan_type.setVisibility(View.VISIBLE);
                localViewHolder.iv_plan_type.setBackgroundResource(R.drawable.qh_plan3);
            } else if ("4".equals(bean.type)) {
                localViewHolder.iv_plan_type.setVisibility(View.VISIBLE);
                localViewHolder.iv_plan_type.setBackgroundResource(R.drawable.qh_plan4);
            }else{
                localViewHolder.iv_plan_type.setVisibility(View.INVISIBLE);
            }
            // Status "2" and "0" get icons. Any other status hides the icon with GONE.
            if ("2".equals(bean.status)) {
                localViewHolder.iv_status.setVisibility(View.VISIBLE);
                localViewHolder.iv_status.setBackgroundResource(R.drawable.qh_plan_finish);
            } else if ("0".equals(bean.status)) {
                localViewHolder.iv_status.setVisibility(View.VISIBLE);
                localViewHolder.iv_status.setBackgroundResource(R.drawable.qh_plan_no_finish);
            }else{
                localViewHolder.iv_status.setVisibility(View.GONE);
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
        public ImageView iv_plan_type;
        public TextView tv_title;
        public TextView tv_term;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_status = itemView.findViewById(R.id.iv_status);
            iv_plan_type = itemView.findViewById(R.id.iv_plan_type);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_term = itemView.findViewById(R.id.tv_term);
        }
    }
}
