package com.mellania.ejianli.ui.newhostory.jljb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JianLiJibaoSyncListResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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
public class SyncJianLiJiBaoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {

    private SuperRecyclerView mSuperRecyclerView;
    private List<JianLiJibaoSyncListResponse.ListBean> mData = new ArrayList<>();
    private BaseRecyclerViewAdapter<JianLiJibaoSyncListResponse.ListBean> adapter;
    private int mModuleId;
    private String token;
    private int totalRecorder;
    private String project_group_id;
    private int pageIndex;
    private Dialog dialog;
    private boolean isFirst = true;
    private List<String> mTaskIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        initIntent();
        initView();
        initData();
        //定位
        openLocation();
        initListener();
    }

    /**
     * A missing extra gives -1, which matches neither 112 nor 113, so no request URL is chosen and
     * no report ids are collected.
     */
    private void initIntent() {
        mModuleId = getIntent().getIntExtra("module_id", -1);
    }

    private void initListener() {
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);
    }

    private void initView() {
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        setBaseTitle("同步数据");
        setRight1Text("提交");
    }

    /**
     * Submits the checked rows. The id field taken depends on the module: 112 uses the urgent
     * report id and 113 uses the quarter report id. If nothing is checked, or the module is
     * neither, the list stays empty and only a toast is shown.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        mTaskIds.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).selected) {
                if (mModuleId == 112) {
                    mTaskIds.add(mData.get(i).supervisionUrgentReportId + "");
                } else if (mModuleId == 113) {
                    mTaskIds.add(mData.get(i).supervisionQuarterReportId + "");
                }
            }
        }
        if (mTaskIds.size() == 0) {
            ToastUtils.shortgmsg(context, "请选择需要同步的数据");
        } else {
            syncData();
        }
    }

    private void syncData() {
        dialog = Util.createProgressDialog(context, "正在同步...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> json = new HashMap<>();
        json.put("projectGroupId", project_group_id);
        // The ids are sent as the list's string form inside the JSON value, e.g. ids 12 and 34
        // become "[12, 34]", not as a JSON array.
        json.put("reportIds", mTaskIds.toString());
        // Sent as "latitude,longitude", taken from the location started in onCreate.
        json.put("location", getLocLat() + "," + getLocLon());
        String url = "";
        if (mModuleId == 112) {
            url = ConstantUtils.supervisionUrgentReportsyncSurs;
        } else if (mModuleId == 113) {
            url = ConstantUtils.supervisionUrgentReportsyncSqrs;
        }
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(json), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject baseResponse = new JSONObject(responseInfo.result);
                    String errCode = baseResponse.getString("errcode");
                    String msg = baseResponse.getString("msg");
                    // Only errcode "200" counts as success. The screen then returns RESULT_OK so
                    // the caller can reload, and closes.
                    if ("200".equals(errCode)) {
                        ToastUtils.shortgmsg(context, msg);
                        setResult(Activity.RESULT_OK);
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

    /**
     * Must run after initIntent, because the adapter and the request URLs branch on mModuleId. It
     * also starts the first page load.
     */
    private void initData() {
        token = SpUtils.getInstance(context).get("token", "");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new BaseRecyclerViewAdapter<JianLiJibaoSyncListResponse.ListBean>(context, mData, R.layout
                .item_task_data) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, JianLiJibaoSyncListResponse.ListBean proBean) {
                holder.setVisible(R.id.tv_major, View.GONE);
                // With no finish time the time view is left untouched. A time that fails to parse
                // still shows the bare label.
                if (!TextUtils.isEmpty(proBean.finishTime)) {
                    String time = TimeTools.parseTimeYMDHM(String.valueOf(proBean.finishTime));
                    holder.setText(R.id.tv_item_time, time != null ? "完成时间：" + time : "完成时间：");
                }
                if (proBean.selected) {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_true);
                } else {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_false);
                }
                String typeName = proBean.typeName;
                String title = proBean.title;
                if (mModuleId == 112) {
                    holder.setText(R.id.tv_item_type, "监理急报");
                    holder.setText(R.id.tv_item_name, typeName != null ? "类型:" + typeName : "类型:");
                } else if (mModuleId == 113) {
                    holder.setText(R.id.tv_item_type, title == null ? "" : title);
                    JianLiJibaoSyncListResponse.UserBean insertUserInfo = proBean.insertUserInfo;
                    String userName = insertUserInfo.userName;
                    holder.setText(R.id.tv_item_name, userName == null ? "" : userName);
                    TextView tv_item_conpany_name = (TextView) holder.getView(R.id.tv_item_conpany_name);
                    tv_item_conpany_name.setVisibility(View.VISIBLE);
                    String unitName = insertUserInfo.unitName;
                    tv_item_conpany_name.setText(unitName != null ? unitName : "");
                }
            }
        }.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                JianLiJibaoSyncListResponse.ListBean proBean = mData.get(position);
                proBean.selected = !proBean.selected;
                mData.set(position, proBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
        mSuperRecyclerView.setAdapter(adapter);
        startGetData();
    }

    /**
     * pageIndex is raised before the request, so a reset to 0 makes the first call ask for page 1.
     * The "200" branch then uses pageIndex == 1 to replace the list rather than append to it.
     */
    private void getData() {
        dialog = Util.createProgressDialog(context, "正在获取...");
        dialog.show();
        pageIndex++;
        // loadStart runs only on the very first fetch. Later refreshes and page loads skip it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        //添加必要信息到请求头中
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id + "");
        params.addQueryStringParameter("status", "10");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "20");

        String url = "";
        if (mModuleId == 112) {
            url = ConstantUtils.supervisionUrgentReportssynclist;
        } else if (mModuleId == 113) {
            url = ConstantUtils.supervisionUrgentReportgetSyncSqrs;
        }
        // 发送请求
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>
                () {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "获取数据失败");
                dialog.dismiss();
                pageIndex--;
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
                try {
                    JSONObject baseResponse = new JSONObject(responseInfo.result);
                    String errcode = baseResponse.getString("errcode");
                    String msg = baseResponse.getString("msg");
                    if (errcode.equals("200")) {
                        // On success the "msg" field carries the page payload as JSON, not a text
                        // message.
                        JianLiJibaoSyncListResponse response = JsonUtils.ToGson(msg, JianLiJibaoSyncListResponse
                                .class);
                        // totalRecorder is the server's total row count. onMoreAsked compares it
                        // with the rows already loaded.
                        totalRecorder = response.totalRecorder;
                        List<JianLiJibaoSyncListResponse.ListBean> list = response.list;
                        if (pageIndex == 1) {
                            mData.clear();
                        }
                        mData.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    @Override
    public void onRefresh() {
        startGetData();
    }

    /**
     * Resets paging so the next getData call requests page 1 and replaces the list. This is shared
     * by first load, pull-to-refresh and reload.
     */
    private void startGetData() {
        pageIndex = 0;
        getData();
    }

    /**
     * Pages of 20 are fetched until the loaded count reaches totalRecorder. For example, with 45
     * records pages 1, 2 and 3 load (20 + 20 + 5) and then requests stop.
     */
    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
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
