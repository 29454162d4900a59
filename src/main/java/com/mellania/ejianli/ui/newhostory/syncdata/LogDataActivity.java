package com.mellania.ejianli.ui.newhostory.syncdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.LogTypeEntity;
import com.mellania.ejianli.bean.entity.SyncReportCQJWCountResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists two report types, weekly and monthly, each with its count. Tapping a row opens
 * LogDataListActivity for that type.
 */
public class LogDataActivity extends BaseActivity {

    private SuperRecyclerView mSuperRecyclerView;
    private List<LogTypeEntity> mData = new ArrayList<>();
    private BaseRecyclerViewAdapter<LogTypeEntity> adapter;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        initIntent();
        initView();
        // initData must run before getData. The callbacks write into mData.get(0) and mData.get(1)
        // and notify the adapter, both created there.
        initData();
        //获取周报月报数据
        getData(1);
        // The two requests are independent and may finish in either order. Each one only updates
        // its own row.
        getData(2);
    }

    /**
     * 获取周、月报数据
     */
    private void getData(final int type) {
        String token = SpUtils.getInstance(context).get("token", null);
        String requestUrl = ConstantUtils.getSyncReportCQJWCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        // type 1 is weekly and 2 is monthly. The row index is type minus one.
        params.addQueryStringParameter("type", type + "");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Runs for any parsed response, before errcode is checked, so loading ends
                    // even on an error code.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        SyncReportCQJWCountResponse response = JsonUtils.ToGson(msg, SyncReportCQJWCountResponse.class);
                        // Type 1 updates row 0 and type 2 updates row 1. Any other type changes
                        // nothing, but the list is still refreshed.
                        if (type == 1) {
                            mData.get(0).totalCount = response.reportSyncCount.totalCount;
                        } else if (type == 2) {
                            mData.get(1).totalCount = response.reportSyncCount.totalCount;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-200 errcode switches the page to the no-network state and also
                        // shows msg.
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    private void initIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Fixed order: index 0 is "周报" (weekly) and index 1 is "月报" (monthly). The count callbacks
        // and the click handler both rely on it.
        for (int i = 0; i < 2; i++) {
            LogTypeEntity entity = new LogTypeEntity();
            if (i == 0) {
                entity.logName = "周报";
            } else if (i == 1) {
                entity.logName = "月报";
            }
            mData.add(entity);
        }
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new BaseRecyclerViewAdapter<LogTypeEntity>(context, mData, R.layout.item_log_data) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, LogTypeEntity entity) {
                holder.setText(R.id.tv_log_data_name, entity.logName);
                // Until a count response arrives, the row shows whatever totalCount LogTypeEntity
                // starts with.
                holder.setText(R.id.tv_count, entity.totalCount + "");
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = new Intent(LogDataActivity.this, LogDataListActivity.class);
                // Converts the row position to a report type: row 0 sends type 1 (weekly) and row
                // 1 sends type 2 (monthly).
                intent.putExtra("type", position + 1);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        mSuperRecyclerView.setAdapter(adapter);

    }

    private void getSyncReportCQJWList() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String requestUrl = ConstantUtils.getSyncReportCQJWList;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", "1");//1是周报,2是月报
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "20");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (!errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initView() {
        setBaseTitle("日志、周报、月报数据");
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }
}
