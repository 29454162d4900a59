package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.qhj.PatrolListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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

/**
 * 巡检
 *
 */
public class QhInspectionChildrenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;

    private String token;
    /**
     * Holds the last page requested. getData increments it before each request, so setting it to 0
     * makes the next call fetch page 1.
     */
    private int pageIndex;
    private int pageSize = 20;
    private List<PatrolListBean.PatrolBean> patrolList = new ArrayList<>();
    private PatrolFragmentAdapter patrolFragmentAdapter;
    private PatrolListBean patrolListBean;
    private String project_group_id;
    private String condition;
    private String status;
    private View view;
    private String userId;
    private String project_name;
    private String module;


    public QhInspectionChildrenFragment() {
    }

    /**
     * Parameters are sent with the list request as project_group_id, type (condition) and status.
     * module is added only when non-empty, and it also switches the row number label. They are
     * kept in the arguments, so a list restored after recreation shows the same patrols.
     */
    public QhInspectionChildrenFragment(String project_group_id, String condition, String status, String module) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("condition", condition);
        bundle.putString("status", status);
        bundle.putString("module", module);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");
        condition = getArguments().getString("condition");
        status = getArguments().getString("status");
        module = getArguments().getString("module");
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }


    /**
     * 初始化数据
     */
    private void initDatas() {
        project_name = SpUtils.getInstance(context).getString("proname", "");

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        // userId may be null when no user id is stored.
        userId = SpUtils.getInstance(context).get("user_id", null);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The token is read again on each load, and delete reuses the value stored here.
        token = SpUtils.getInstance(context).get("token", null);
        String getQHPatrolThirdLists = ConstantUtils.getQHPatrolThirdLists;

        // Advances before sending, and both failure paths subtract it again so a retry asks for
        // the same page. Example: after a refresh it is 0, this request asks for page 1, and a
        // failure returns it to 0.
        pageIndex++;
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("type", condition);
        if (!StringUtil.isNullOrEmpty(module)) {
            params.addQueryStringParameter("module", module);
        }

        Log.e("tag", project_group_id + "--" + condition + "--" + status);


        HttpUtils httpUtils = new HttpUtils();
        //只加载一次
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, getQHPatrolThirdLists, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getQHPatrolThirdLists", s);
                // A failure on page 1 replaces the content with the no-network view. Later pages
                // keep the loaded rows and only show a toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }

                pageIndex = pageIndex - 1;
                super_recycler_view.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        patrolListBean = JsonUtils.ToGson(msg, PatrolListBean.class);
                        // A total of 0 shows the no-data view and leaves patrolList unchanged.
                        if (patrolListBean.totalRecorder > 0) {

                            loadSuccess();
                            // Page 1 replaces the list and attaches a fresh adapter. Later pages
                            // append and refresh the existing adapter, which must already exist
                            // from a page 1 load.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList.addAll(patrolListBean.patrols);
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                super_recycler_view.setAdapter(patrolFragmentAdapter);
                                super_recycler_view.setLoadingMore(false);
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
                        pageIndex = pageIndex - 1;


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                Intent intent = new Intent(context, QhPatrolDetailActivity.class);
                // position indexes patrolList directly, so the list and the adapter must stay in
                // step.
                intent.putExtra("patrol_third_id", patrolList.get(position).patrol_third_id);
                intent.putExtra("condition", condition);
                intent.putExtra("project_group_name", project_name);
                intent.putExtra("status", patrolList.get(position).status);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, final int position) {
                //我发起的待处理删除
                if ("0".equals(patrolList.get(position).status) && userId.equals(patrolList.get(position).create_user)) {
                    // Reached only for status "0" rows created by the current user. Any other long
                    // press does nothing.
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
     * 删除数据
     *
     * @param position
     */
    private void delete(final int position) {
        // Uses the token cached by the last getData call and the position captured at the long
        // press.
        String deletePatrolThird = ConstantUtils.deletePatrolThird;

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("patrol_third_id", patrolList.get(position).patrol_third_id);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, deletePatrolThird, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        // Removes the row at the position captured at the long press, only after
                        // the server reports success.
                        patrolList.remove(position);
                        patrolFragmentAdapter.notifyDataSetChanged();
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
    public void onRefresh() {
        // Resetting to 0 makes getData fetch page 1 and rebuild the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Asks for another page only while fewer rows are loaded than the totalRecorder from the
        // latest successful response.
        if (patrolList.size() < patrolListBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clears the rows before reloading. getData continues from the current pageIndex.
        patrolList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning to this fragment always shows fresh data.
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the item root's layout params are not applied.
            View item_patrol = View.inflate(context, R.layout.qh_item_patrol, null);
            return new LocalViewHolder(item_patrol);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder helper, int position) {
            PatrolListBean.PatrolBean patrol = patrolList.get(position);

            if (!StringUtil.isNullOrEmpty(module)) {
                helper.tv_num.setText("验收编号：" + patrol.patrol_number);
            } else {
                helper.tv_num.setText("巡检编号：" + patrol.patrol_number);
            }
            helper.tv_person.setText("责任人：" + patrol.manager_names);
            //是否需要回复:1-需要回复，其他无需回复
            if ("1".equals(patrol.need_replay)) {
                // deadline is treated as epoch seconds, and only the first 11 characters of the
                // formatted time are shown.
                if (!TextUtils.isEmpty(patrol.deadline)) {
                    helper.tv_time.setText("整改期限：" + TimeTools.parseTime(patrol.deadline).substring(0, 11));
                    long deadlineTime = Long.parseLong(patrol.deadline);
                    // The first 10 digits of the millisecond clock give seconds to compare with
                    // deadline, e.g. 1234567890123 becomes 1234567890. This holds while the clock
                    // has 13 digits.
                    long currentTime = Long.parseLong((System.currentTimeMillis() + "").substring(0, 10));
                    if (currentTime > deadlineTime) {
                        // Visibility is set on every branch because rows are recycled and would
                        // otherwise keep a previous row's delay icon.
                        helper.iv_delay.setVisibility(View.VISIBLE);
                    } else {
                        helper.iv_delay.setVisibility(View.GONE);
                    }
                } else {
                    helper.tv_time.setText("整改期限：");
                    helper.iv_delay.setVisibility(View.GONE);
                }
            } else {
                helper.tv_time.setText("无需回复");
                helper.iv_delay.setVisibility(View.GONE);
            }
            // Status codes "0" to "5" map to fixed labels. Any other value clears the text so a
            // recycled row shows no stale label.
            if ("0".equals(patrol.status)) {
                helper.tv_status.setText("未处理");
            } else if ("1".equals(patrol.status)) {
                helper.tv_status.setText("待整改");
            } else if ("2".equals(patrol.status)) {
                helper.tv_status.setText("已回复");
            } else if ("3".equals(patrol.status)) {
                helper.tv_status.setText("已驳回");
            } else if ("4".equals(patrol.status)) {
                helper.tv_status.setText("已销项");
            } else if ("5".equals(patrol.status)) {
                helper.tv_status.setText("待确认");
            } else {
                helper.tv_status.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }

    /**
     * Looks up the row's child views once per holder, so binding avoids repeated lookups.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_num;
        public ImageView iv_delay;
        public TextView tv_person;
        public TextView tv_time;
        public TextView tv_status;

        public LocalViewHolder(View root) {
            super(root);
            tv_num = (TextView) root.findViewById(R.id.tv_num);
            iv_delay = (ImageView) root.findViewById(R.id.iv_delay);
            tv_person = (TextView) root.findViewById(R.id.tv_person);
            tv_time = (TextView) root.findViewById(R.id.tv_time);
            tv_status = (TextView) root.findViewById(R.id.tv_status);
        }
    }
}
