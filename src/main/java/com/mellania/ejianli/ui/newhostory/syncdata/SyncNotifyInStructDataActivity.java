package com.mellania.ejianli.ui.newhostory.syncdata;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.SyncNotifyInstructResponseEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据
 */

public class SyncNotifyInStructDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private String token;
    private String project_group_id;
    /**
     * Page last requested. startGetData resets it to 0 and getData increments before sending, so
     * the first request always asks for page 1.
     */
    private int pageIndex;
    private SuperRecyclerView mSuperRecyclerView;
    private List<SyncNotifyInstructResponseEntity.ListBean> mData = new ArrayList<>();
    private BaseRecyclerViewAdapter<SyncNotifyInstructResponseEntity.ListBean> adapter;
    private boolean isFirst = true;
    /**
     * Total reported by the server. onMoreAsked keeps paging only while fewer rows than this are
     * loaded.
     */
    private int totalRecorder;
    private int mType;
    /**
     * These stay 0.0 until the openLocation callback fires, so a submit before a fix sends
     * "0.0,0.0".
     */
    private double mLocx;
    private double mLocY;
    private List<String> mTaskIds = new ArrayList<>();
    private Dialog dialog;
    private int module_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        mType = getIntent().getIntExtra("type", -1);
    }

    private void initListener() {
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);
    }

    private void initView() {
        mSuperRecyclerView = findViewById(R.id.super_recycler_view);
        setBaseTitle("同步数据");
        setRight1Text("提交");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // 判断选择的数据是那些，ids用逗号隔开
        if (mTaskIds != null && mTaskIds.size() != 0) {
            mTaskIds.clear();
        }
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).selected) {
                mTaskIds.add(mData.get(i).noticeDirectiveId + "");
            }
        }
        if (mTaskIds.size() == 0) {
            ToastUtils.shortgmsg(context, "请选择需要同步的数据");
            return;
        }
        syncData();
    }

    private void syncData() {
        // 同步数据
        dialog = Util.createProgressDialog(context, "正在同步...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("projectGroupId", project_group_id);
        // Sent as the list's toString form: ids 12 and 15 become "[12, 15]".
        map.put("noticeDirectiveIds", mTaskIds.toString());
        map.put("location", mLocx + "," + mLocY);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map),
                    "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT,
                ConstantUtils.syncNoticeDirectives, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        //返回结果
                        dialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String returnCode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            // errcode is compared as a string. Only "200" counts as success.
                            // RESULT_OK tells the caller to reload its lists.
                            if ("200".equals(returnCode)) {
                                ToastUtils.shortgmsg(context, msg);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        // The location arrives asynchronously. Until it does, the fields keep their previous
        // values.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double x, double y) {
                mLocx = x;
                mLocY = y;
            }
        });
        token = SpUtils.getInstance(context).get("token", "");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new BaseRecyclerViewAdapter<SyncNotifyInstructResponseEntity.ListBean>(context, mData, R.layout.item_task_data) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, SyncNotifyInstructResponseEntity.ListBean bean) {
                holder.setVisible(R.id.tv_major, View.GONE);
                String typeName = bean.name;
                String time = TimeTools.parseTimeYMDHM(bean.outputTime);
                if (bean.selected) {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_true);
                } else {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_false);
                }

                holder.setText(R.id.tv_item_type, "监理日志");
                holder.setText(R.id.tv_item_time, time == null ? "时间：" : "时间：" + time);
                holder.setText(R.id.tv_item_name, typeName == null ? "" : typeName);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                SyncNotifyInstructResponseEntity.ListBean bean = mData.get(position);
                // The row's bean is toggled in place. The full redraw updates the check image,
                // which convert picks from the selected flag.
                bean.selected = !bean.selected;
                mData.set(position, bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int position) {
                return false;
            }
        });
        mSuperRecyclerView.setAdapter(adapter);
        startGetData();
    }

    private void getData() {
        pageIndex++;
        // The full-screen loading state is shown only for the first load. Later refreshes and
        // pages rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id + "");
        // Same status value as the second tab built in SyncNotifyInstructActivity.
        params.addQueryStringParameter("status", "10");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "20");
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSyncNoticeDirectives, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stop both indicators before parsing, so they stop even if the body is not valid
                // JSON.
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String returnCode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    loadSuccess();
                    if (returnCode.equals("200")) {
                        SyncNotifyInstructResponseEntity entity = JsonUtils.ToGson(msg, SyncNotifyInstructResponseEntity.class);
                        totalRecorder = entity.totalRecorder;
                        List<SyncNotifyInstructResponseEntity.ListBean> mListBeans = entity.list;
                        // Page 1 replaces the list (initial load, pull-to-refresh, reload). Later
                        // pages append to it.
                        if (pageIndex == 1) {
                            mData.clear();
                        }
                        mData.addAll(mListBeans);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Hand the request to the base activity.
        addXUtilThread(httpHandler);
    }

    @Override
    public void onRefresh() {
        startGetData();
    }

    /**
     * Restart paging from page 1. getData increments pageIndex from 0.
     */
    private void startGetData() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hide the library's load-more spinner. Paging stops once all rows are loaded: with 45
        // records and a page size of 20, pages 1 to 3 give 20, 40 and 45 rows, then no request is
        // made.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        if (mData.size() < totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        startGetData();
    }
}
