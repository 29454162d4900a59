package com.mellania.ejianli.ui.newhostory.syncdata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.SyncNotifyInstructResponseEntity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.tzzl.NotificationDirectiveDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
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
 * Lists notice directives for one sync status ("1" or "10", from the "status" argument), 20 per
 * page, with pull-to-refresh and load-more.
 */
public class SyncNotifyInstructFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private int mModuleId;

    private String mStatus;
    private View view;
    private SuperRecyclerView mSuperRecyclerView;
    /**
     * Incremented before each request, so startGetData's reset to 0 makes the next request page 1.
     */
    private int pageIndex;
    /**
     * Total from the last successful response; onMoreAsked compares the loaded row count against
     * it and stays 0 until a response arrives.
     */
    private int totalRecorder;
    BaseRecyclerViewAdapter<SyncNotifyInstructResponseEntity.ListBean> adapter = null;
    private List<SyncNotifyInstructResponseEntity.ListBean> mData = new ArrayList<>();
    private Object project_group_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        findView();
        initListener();
        return view;
    }


    private void findView() {
        mSuperRecyclerView = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // The fragment must be created with arguments; a missing bundle throws here.
        mStatus = arguments.getString("status");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new BaseRecyclerViewAdapter<SyncNotifyInstructResponseEntity.ListBean>(context, mData, R.layout.item_notifyinstruct_task_data) {
            @Override
            public void convert(ViewHolder holder, SyncNotifyInstructResponseEntity.ListBean data) {
                holder.setVisible(R.id.tv_major, View.GONE);
                //通知指令名称
                String  name = data.name;
                //输出时间
                String outputTime = data.outputTime;
                // outputTime must be a plain decimal within int range: "1500000000" passes, while
                // null, blank or anything above 2147483647 makes Integer.valueOf throw.
                String finishTime = TimeTools.parseTimeYMDHM(String.valueOf(Integer.valueOf(outputTime)));
                //部门
                holder.setText(R.id.tv_item_type, "致:" + data.unitName);
                //名称
                holder.setText(R.id.tv_item_name, name == null ? "" : name);
                // A null time still shows the label alone.
                holder.setText(R.id.tv_item_time, finishTime != null ? "完成时间：" + finishTime : "完成时间：");

                holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
                // Held in a final local so the click listener below shows this row's cause, not a
                // later bound row's.
                final String fail_cause = data.failCause;
                // 判断同步状态
                if (TextUtils.equals(mStatus, "1")) {
                    holder.setVisible(R.id.img_check, View.GONE);

                } else if (TextUtils.equals(mStatus, "10")) {
                    if (TextUtils.isEmpty(fail_cause)) {
                        holder.setVisible(R.id.img_check, View.GONE);
                    } else {
                        holder.setVisible(R.id.img_check, View.VISIBLE);
                    }

                    // 设置同步状态
                    setStatus(data, holder);
                }

                // Set again on every bind, so a reused holder's listener always matches its
                // current row.
                holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.showTextDialog(SyncNotifyInstructFragment.this.context, "未同步原因", fail_cause == null ? "" : fail_cause);
                    }
                });
            }
        };
        mSuperRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = new Intent(getActivity(),NotificationDirectiveDetailActivity.class);
                // The position indexes mData, the same list the adapter was built on.
                intent.putExtra("notice_directive_id",""+mData.get(position).noticeDirectiveId);
                intent.putExtra("template_name",mData.get(position).name);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        startGetData();
    }

    /**
     * 设置同步状态
     *
     * @param data
     * @param holder
     */
    private void setStatus(SyncNotifyInstructResponseEntity.ListBean data, ViewHolder holder) {
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        if (data.status == 2) {
            tv_status.setText("同步失败");
            tv_status.setBackgroundColor(Color.parseColor("#e13f2c"));
        } else if (data.status == 0) {
            tv_status.setText("未同步");
            tv_status.setBackgroundColor(Color.parseColor("#909090"));
        } else if (data.status == 3) {
            tv_status.setText("同步中");
            tv_status.setBackgroundColor(Color.parseColor("#00aeef"));
        }
    }

    private void getData() {
        pageIndex++;
        // Only the first request shows the full-page loading state; later pages and refreshes rely
        // on the list's spinners.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getSyncNoticeDirectives;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", "" + project_group_id);
        params.addQueryStringParameter("status", mStatus);
        params.addQueryStringParameter("orderBy", "2");
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "20");
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                UtilLog.e("tag", errorMsg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
                // Both spinners are stopped because either refresh or load-more may have started
                // this request.
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Runs before the errcode check; a non-200 reply then switches to the
                    // no-network view.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        SyncNotifyInstructResponseEntity response = JsonUtils.ToGson(msg, SyncNotifyInstructResponseEntity.class);
                        totalRecorder = response.totalRecorder;

                        // Assumes the host is a SyncNotifyInstructActivity; any other host throws
                        // ClassCastException.
                        TextView tv_tab_synchronization_num = (TextView) ((SyncNotifyInstructActivity) getActivity()).findViewById(R.id.tv_tab_synchronization_num);
                        List<SyncNotifyInstructResponseEntity.ListBean> list = response.list;
                        TextView tv_tab_no_synchronization_num = (TextView) ((SyncNotifyInstructActivity) getActivity()).findViewById(R.id.tv_tab_no_synchronization_num);

                        // Page 1 replaces the rows, even when it is empty; later pages append.
                        // An empty page leaves the badge text as it was.
                        if (pageIndex == 1) {
                            mData.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (list != null && list.size() > 0) {

                            mData.addAll(list);
                            adapter.notifyDataSetChanged();

                            //设置wode小红点
                            if (TextUtils.equals(mStatus, "1")) {
                                // Badge caps at "99+": 150 shows "99+", 42 shows "42".
                                tv_tab_synchronization_num.setVisibility(View.VISIBLE);
                                tv_tab_synchronization_num
                                        .setText(totalRecorder > 99 ? "99+" : "" + totalRecorder);
                            } else if (TextUtils.equals(mStatus, "10")) {
                                tv_tab_no_synchronization_num.setVisibility(View.VISIBLE);
                                tv_tab_no_synchronization_num
                                        .setText(totalRecorder > 99 ? "99+" : "" + totalRecorder);
                            }

                        }

                        // The badge is hidden when the total is 0 and shown again with the
                        // next nonzero count.
                        if (totalRecorder == 0) {
                            if (TextUtils.equals(mStatus, "1")) {
                                tv_tab_synchronization_num.setVisibility(View.GONE);
                            } else if (TextUtils.equals(mStatus, "10")) {
                                tv_tab_no_synchronization_num.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    private void initListener() {
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        startGetData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

    }

    public void setmodule(int module_id) {
        mModuleId = module_id;
    }

    @Override
    public void onRefresh() {
        startGetData();
    }

    /**
     * Public so the host can reload from page 1; the first page then replaces the current rows.
     */
    public void startGetData() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The load-more progress view is hidden whether or not another page is requested.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);

        //下拉加载更多
        //判断 是否还有数据
        if (mData.size() < totalRecorder) {
            getData();
        }
    }

}
