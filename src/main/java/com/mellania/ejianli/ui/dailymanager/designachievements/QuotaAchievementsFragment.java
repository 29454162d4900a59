package com.mellania.ejianli.ui.dailymanager.designachievements;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaAchievementListBean;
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
 * 指标成果列表
 */
public class QuotaAchievementsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private String project_group_id;
    private String type;
    private String status;

    private SuperRecyclerView super_recycler_view;
    private int pageIndex = 0;//第几页
    private int pageSize = 20;//每页显示数目
    private DeviceAdapter deviceAdapter;
    private List<QuotaAchievementListBean.AchievementBean> achievementBeanList = new ArrayList<>();
    private QuotaAchievementListBean quotaAchievementListBean;
    private View view;
    private static final int DETAIL_UPDATE = 1;

    /**
     * Argument order is status, then type. Create this fragment only through here, because
     * onAttach reads both values from the arguments bundle and getArguments() is null when none
     * were set.
     */
    public static QuotaAchievementsFragment newInstance(String status, String type) {
        QuotaAchievementsFragment fragment = new QuotaAchievementsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        status = bundle.getString("status");
    }

    @Override
    public View initView() {

        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        // 绑定视图
        bindViews();
        bindListener();
        initDatas();
        return view;
    }


    private void initDatas() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

    }


    private void bindViews() {

        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        //条目的监听事件
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes achievementBeanList, which is the adapter's backing
                        // list, so a tap maps to the row on screen.
                        QuotaAchievementListBean.AchievementBean achievementBean = achievementBeanList.get(position);
                        // Status "-1" is the 编辑中 tab, so those entries always reopen the edit
                        // screen.
                        if ("-1".equals(achievementBean.status)) {
                            Intent intent = new Intent(context, NewQuotaAchievementActivity.class);
                            intent.putExtra("plan_design_achievement_id", achievementBean.plan_design_achievement_id);
                            startActivityForResult(intent, DETAIL_UPDATE);
                        } else if ("2".equals(achievementBean.status)) {
                            String user_id = SpUtils.getInstance(context).get("user_id", "");
                            if (user_id.equals(achievementBean.create_user_id)) {
                                Intent intent = new Intent(context, NewQuotaAchievementActivity.class);
                                intent.putExtra("plan_design_achievement_id", achievementBean.plan_design_achievement_id);
                                startActivityForResult(intent, DETAIL_UPDATE);
                            } else {
                                Intent intent = new Intent(context, QuotaAchievementDetailActivity.class);
                                intent.putExtra("plan_design_achievement_id", achievementBean.plan_design_achievement_id);
                                startActivityForResult(intent, DETAIL_UPDATE);
                            }
                        } else {
                            Intent intent = new Intent(context, QuotaAchievementDetailActivity.class);
                            intent.putExtra("plan_design_achievement_id", achievementBean.plan_design_achievement_id);
                            startActivityForResult(intent, DETAIL_UPDATE);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result code is handled. The list still refreshes, because onResume reloads page 1
        // when this fragment comes back to the front.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Fetches the next page. pageIndex is advanced before the request, so 0 means nothing is
     * loaded and the first call asks for page 1. Every failure path steps it back so the next call
     * asks for the same page. For example, after page 2 has loaded pageIndex is 2, and a failed
     * load of page 3 returns it to 2.
     */
    private void getDatas() {
        pageIndex = pageIndex + 1;
        // The full-screen loading state is shown only for the first load. Refresh and paging keep
        // their own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_groupId = (String) SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_groupId);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("type", type + "");


        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAchievements, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed first page switches to the no-network view. A failed later page
                        // keeps the rows already shown and only shows a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", s.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex = pageIndex - 1;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // This clears the loading state for any response, including one whose
                        // errcode is not 200.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // errcode arrives as a string, and the service signals success with
                            // 200.
                            if (Integer.parseInt(errcode) == 200) {
                                quotaAchievementListBean = JsonUtils.ToGson(msg, QuotaAchievementListBean.class);
                                if (quotaAchievementListBean.totalRecorder > 0) {
                                    if (pageIndex == 1) {
                                        // Page 1 replaces the list with the response's own list
                                        // and builds a new adapter, so rows from an earlier load
                                        // never mix with the reload. Later pages append to that
                                        // same list.
                                        achievementBeanList.clear();
                                        achievementBeanList = quotaAchievementListBean.achievements;
                                        deviceAdapter = new DeviceAdapter();
                                        super_recycler_view.setAdapter(deviceAdapter);
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        if (quotaAchievementListBean.achievements != null) {
                                            achievementBeanList.addAll(quotaAchievementListBean.achievements);
                                        }
                                        deviceAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // A totalRecorder of 0 shows the no-data view instead of an
                                    // empty list.
                                    loadNoData();
                                }
                            } else {
                                //请求失败
                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils.shortgmsg(context, msg);
                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败" + msg);
                                }
                                // This is the same rollback as onFailure, so the page is asked for
                                // again next time.
                                pageIndex = pageIndex - 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
        addXUtilThread(httpHandler);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment, including coming back from the edit or detail screens,
        // restarts at page 1.
        pageIndex = 0;
        getDatas();
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // isFirst is reset so that a reload shows the full-screen loading state again.
        isFirst = true;
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Paging stops once every record the server counts has been loaded. For example, 40 of 40
        // after two pages of 20 makes no further request.
        if (achievementBeanList.size() < quotaAchievementListBean.totalRecorder) {
            getDatas();
        }

    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_quota_achievement, parent, false);
            return new LocalViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            QuotaAchievementListBean.AchievementBean achievementBean = achievementBeanList.get(position);
            holder.tv_title.setText(achievementBean.title);

            // The time shown depends on status: insert_time while editing, create_time while
            // pending, examine_time once rejected or approved. Any other status sets no time.
            if ("-1".equals(achievementBean.status)) {
                holder.tv_time.setText(TimeTools.parseTime(achievementBean.insert_time, TimeTools.ZI_YMD_HM));
            } else if ("1".equals(achievementBean.status)) {
                holder.tv_time.setText(TimeTools.parseTime(achievementBean.create_time, TimeTools.ZI_YMD_HM));
            } else if ("2".equals(achievementBean.status) || "3".equals(achievementBean.status)) {
                holder.tv_time.setText(TimeTools.parseTime(achievementBean.examine_time, TimeTools.ZI_YMD_HM));
            }

        }

        @Override
        public int getItemCount() {
            return achievementBeanList.size();
        }
    }
}
