package com.mellania.ejianli.ui.newhostory.securitycontrol;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.SecurityControlListResponse;
import com.mellania.ejianli.fragment.BaseFragment;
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
import com.mellania.utils.recyclerviewutil.ViewHolder;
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
 * One list of security-control records filtered by the "status" argument ("1" synced, "0"
 * unsynced). It supports pull-to-refresh and fetches 20 rows per request.
 */
public class SecurityControlFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView mSuperRecyclerView;
    /**
     * Page last requested. 0 means none yet, so the next getData asks for page 1.
     */
    private int pageIndex;
    /**
     * Server total for this status; onMoreAsked stops paging once mData holds that many rows.
     */
    private int totalRecorder;
    private int mModuleId;
    private View view;
    BaseRecyclerViewAdapter<SecurityControlListResponse.DataListBean> adapter = null;
    private String mStatus;
    private Object project_group_id;
    private List<SecurityControlListResponse.DataListBean> mData = new ArrayList<>();

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        findView();
        initListener();

        return view;
    }

    private void findView() {
        mSuperRecyclerView = view.findViewById(R.id.super_recycler_view);
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments() is non-null here because SecurityControlActivity always sets a Bundle
        // before adding the fragment.
        mStatus = getArguments().getString("status");
        project_group_id = SpUtils.getInstance(context).get(
                "project_group_id", null);

        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        adapter = new BaseRecyclerViewAdapter<SecurityControlListResponse.DataListBean>(context, mData, R.layout.item_task_data) {
            @Override
            public void convert(ViewHolder holder, SecurityControlListResponse.DataListBean item) {
                String desc = item.desc;
                String nodeName = item.nodeName;
                String insertUserName = item.insertUserName;
                String insertUnitName = item.insertUnitName;

                holder.setText(R.id.tv_item_type, nodeName == null ? "" : nodeName);
                holder.setText(R.id.tv_item_name, desc == null ? "" : desc);
                TextView mTvItemConpanyName = (TextView) holder.getView(R.id.tv_item_conpany_name);
                mTvItemConpanyName.setVisibility(View.VISIBLE);
                mTvItemConpanyName.setText(insertUserName == null ? "" : insertUserName);

                holder.setVisible(R.id.tv_major, View.GONE);

                // A missing insertTime becomes "0" before parsing. The value must be a plain
                // integer string, or Integer.valueOf throws.
                String insertTime = item.insertTime == null ? "0" : item.insertTime;
                int time = Integer.valueOf(insertTime);
                String format = TimeTools.parseTimeYMDHM(String.valueOf(time));
                TextView mTvItemMettingTime = (TextView) holder.getView(R.id.tv_item_metting_time);
                mTvItemMettingTime.setVisibility(View.VISIBLE);
                mTvItemMettingTime.setText(format == null ? "" : format + "");
                holder.setText(R.id.tv_item_time, insertUnitName != null ? insertUnitName + "" : "");
                holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
                // 设置同步状态
                final String fail_cause = item.failCause;
                // On the synced tab the fail-cause icon is always hidden and no status label is
                // set. On the unsynced tab the icon shows only when a fail cause exists.
                if (TextUtils.equals(mStatus, "1")) {
                    holder.setVisible(R.id.img_check, View.GONE);
                } else if (TextUtils.equals(mStatus, "0")) {
                    if (TextUtils.isEmpty(fail_cause)) {
                        holder.setVisible(R.id.img_check, View.GONE);
                    } else {
                        holder.setVisible(R.id.img_check, View.VISIBLE);
                    }
                    setStatus(item, holder);
                }
                holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.showTextDialog(SecurityControlFragment.this.context, "未同步原因", fail_cause == null ? "" : fail_cause + "");
                    }
                });
            }
        };
        mSuperRecyclerView.setAdapter(adapter);

        startGetData();
    }

    /**
     * Maps uploadStatus to a label and colour: 2 is failed (red), 0 is not synced (grey), 3 is
     * syncing (blue). Any other value sets nothing.
     */
    private void setStatus(SecurityControlListResponse.DataListBean item, ViewHolder helper) {

        TextView status = (TextView) helper.getView(R.id.tv_status);
        if (item.uploadStatus == 2) {
            status.setText("同步失败");
            status.setBackgroundColor(Color.parseColor("#e13f2c"));
        } else if (item.uploadStatus == 0) {
            status.setText("未同步");
            status.setBackgroundColor(Color.parseColor("#909090"));
        } else if (item.uploadStatus == 3) {
            status.setText("同步中");
            status.setBackgroundColor(Color.parseColor("#00aeef"));
        }
    }

    private void getData() {
        // Incremented before the request. startGetData resets it to 0, so that call loads page 1,
        // and each onMoreAsked loads the next page.
        pageIndex++;
        // isFirst is cleared here, so loadStart shows only for the first load. Refreshes and later
        // pages rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        String token = SpUtils.getInstance(context).get("token",
                null);
        String result = ConstantUtils.getSafManConAlreadySynList;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("status", mStatus);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "20");
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, result, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                        ToastUtils.shortgmsg(context, "获取数据失败");
                        loadNonet();
                        // The request may have come from pull-to-refresh or from load-more, so
                        // both indicators are stopped.
                        mSuperRecyclerView.setLoadingMore(false);
                        mSuperRecyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Indicators stop before parsing, so a JSONException does not leave them
                        // running.
                        mSuperRecyclerView.setLoadingMore(false);
                        mSuperRecyclerView.setRefreshing(false);
                        UtilLog.e("tag", responseInfo.result.toString());

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);

                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            loadSuccess();
                            if (errcode.equals("200")) {

                                SecurityControlListResponse securityControlListResponse = JsonUtils.ToGson(msg, SecurityControlListResponse.class);

                                totalRecorder = securityControlListResponse.totalRecorder;
                                List<SecurityControlListResponse.DataListBean> list = securityControlListResponse.list;
                                // Page 1 replaces the rows, even when it is empty; later pages append.
                                if (pageIndex == 1) {
                                    mData.clear();
                                }
                                if (list != null && list.size() > 0) {
                                    mData.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(handler);
    }

    private void initListener() {

        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);

        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            }

            @Override
            public void onLongClick(View view, int postion) {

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
        // Also refreshes the activity's tab counts. The cast assumes the host is
        // SecurityControlActivity; a finishing activity is skipped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((SecurityControlActivity) getActivity()).getSyncStatus();
        }
        startGetData();
    }

    /**
     * Public so the activity can reload both lists after a sync.
     */
    public void startGetData() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // Hides the more-progress view even when no request follows.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // Keeps paging while fewer rows are held than the server total. For example, totalRecorder
        // 45 with 40 rows held requests page 3; with 45 held, nothing is sent.
        if (mData.size() < totalRecorder) {
            getData();
        }
    }
}
