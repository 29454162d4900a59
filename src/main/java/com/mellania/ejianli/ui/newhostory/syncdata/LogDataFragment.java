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
import com.mellania.ejianli.base.project.MonthReportActivity;
import com.mellania.ejianli.bean.entity.ChongQingSyncLogDataResponse;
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
 * Lists sync records of one report type and one sync status, 20 rows per page, with
 * pull-to-refresh and load-more.
 */
public class LogDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private int mModuleId;
    private SuperRecyclerView mSuperRecyclerView;
    private View view;
    private int pageIndex;
    private int totalRecorder;
    private Object project_group_id;
    private String mStatus;
    BaseRecyclerViewAdapter<ChongQingSyncLogDataResponse.ReportSyncListBean> adapter = null;
    private List<ChongQingSyncLogDataResponse.ReportSyncListBean> mData = new ArrayList<ChongQingSyncLogDataResponse.ReportSyncListBean>();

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
        Bundle bundle = getArguments();
        mStatus = bundle.getString("status");

        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new BaseRecyclerViewAdapter<ChongQingSyncLogDataResponse.ReportSyncListBean>(context, mData, R.layout.item_task_data) {
            @Override
            public void convert(ViewHolder holder, final ChongQingSyncLogDataResponse.ReportSyncListBean bean) {

                holder.setVisible(R.id.tv_major, View.GONE);
                // mModuleId must be set through setmodule before the list loads. Values other than
                // 1, 2 or 3 leave tv_item_type unchanged.
                switch (mModuleId) {
                    case 1://周报

                        holder.setText(R.id.tv_item_type, "周报");
                        break;
                    case 2://月报

                        holder.setText(R.id.tv_item_type, "月报");
                        break;
                    case 3://日报

                        holder.setText(R.id.tv_item_type, "日报");
                        break;
                }

                holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
                final String fail_cause = bean.fail_cause;
                // Status "2" is the synced tab: no info icon, and tv_status is left untouched.
                // Status "1" is the unsynced tab: the icon shows only when a fail_cause exists,
                // and the status badge is set.
                if (TextUtils.equals(mStatus, "2")) {//已同步

                    holder.setVisible(R.id.img_check, View.GONE);
                } else if (TextUtils.equals(mStatus, "1")) {//未同步

                    if (TextUtils.isEmpty(fail_cause)) {
                        holder.setVisible(R.id.img_check, View.GONE);
                    } else {
                        holder.setVisible(R.id.img_check, View.VISIBLE);
                    }
                    setStatus(bean, holder);
                }

                String unit_name = bean.unit_name;
                holder.setText(R.id.tv_item_name, unit_name == null ? "" : unit_name);
                String time = TimeTools.parseTimeYMDHM(String.valueOf(bean.insert_time));
                holder.setText(R.id.tv_item_time, time != null ? time : "");

                holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fail_cause is captured per row, so the dialog shows that row's reason;
                        // rows without one do nothing on tap.
                        if (!TextUtils.isEmpty(fail_cause)) {
                            Util.showTextDialog(context, "未同步原因", fail_cause == null ? "" : fail_cause);
                        }
                    }
                });
            }
        };
        mSuperRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = new Intent(getActivity(), MonthReportActivity.class);
                intent.putExtra("report_id", "" + mData.get(position).report_id);
                intent.putExtra("type", "" + mModuleId);
                intent.putExtra("project_group_id", "" + String.valueOf(project_group_id));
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
     * Maps status 2, 0 and 3 to a label and colour; any other value leaves the badge text and
     * colour unchanged.
     */
    private void setStatus(ChongQingSyncLogDataResponse.ReportSyncListBean bean, ViewHolder holder) {

        TextView textView = (TextView) holder.getView(R.id.tv_status);
        if (bean.status == 2) {
            textView.setText("同步失败");
            textView.setBackgroundColor(Color.parseColor("#e13f2c"));
        } else if (bean.status == 0) {
            textView.setText("未同步");

            textView.setBackgroundColor(Color.parseColor("#909090"));
        } else if (bean.status == 3) {
            textView.setText("同步中");
            textView.setBackgroundColor(Color.parseColor("#00aeef"));
        }
    }

    private void getData() {
        // pageIndex is bumped before the request, so after startGetData resets it to 0 the first
        // call asks for page 1, and each later call from onMoreAsked asks for the next page.
        pageIndex++;
        // isFirst is cleared here, so the full-page loading view appears only for the first
        // request; later pages and refreshes rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        String token = SpUtils.getInstance(context).get("token", null);
        String getSyncReportCQJWList = ConstantUtils.getSyncReportCQJWList;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", "" + project_group_id);
        requestParams.addQueryStringParameter("status", mStatus);
        requestParams.addQueryStringParameter("type", "" + mModuleId);
        requestParams.addQueryStringParameter("pageIndex", "" + pageIndex);
        // pageSize 20 caps how many rows one getData call can add.
        requestParams.addQueryStringParameter("pageSize", "20");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getSyncReportCQJWList, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
                // Both indicators are cleared because a failed call may have come from either
                // pull-to-refresh or load-more.
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> json) {

                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
                UtilLog.e("tag", json.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(json.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The loading view is dismissed before errcode is checked; a non-200 reply
                    // then switches to the no-network view and shows msg.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        // On errcode 200, msg holds the payload as a JSON string, which is parsed
                        // a second time into the response type.
                        ChongQingSyncLogDataResponse response = JsonUtils.ToGson(msg, ChongQingSyncLogDataResponse.class);
                        totalRecorder = response.totalRecorder;
                        List<ChongQingSyncLogDataResponse.ReportSyncListBean> reportSyncList = response.reportSyncList;

                        // Page 1 means a fresh load or a pull-to-refresh, so the old rows are
                        // dropped; later pages are appended. The adapter was built on mData, so
                        // changing this list and calling notifyDataSetChanged is what updates the
                        // view.
                        if (pageIndex == 1) {
                            mData.clear();
                        }
                        mData.addAll(reportSyncList);

                        adapter.notifyDataSetChanged();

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

    public void setmodule(int type) {
        this.mModuleId = type;
    }

    @Override
    public void onRefresh() {

        if (getActivity() != null && !getActivity().isFinishing()) {
            // The cast requires the host to be LogDataListActivity. Refreshing a list also
            // refetches the tab counts and the sync button state there.
            LogDataListActivity activity = (LogDataListActivity) getActivity();
            activity.getSyncStatus();
        }
        startGetData();
    }

    public void startGetData() {
        this.pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The more-progress view is hidden on every call.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // totalRecorder comes from the last response. With 45 records and a page size of 20, pages
        // 1 to 3 are fetched; once mData holds 45 rows no further request is sent.
        if (mData.size() < totalRecorder) {

            getData();
        }
    }
}
