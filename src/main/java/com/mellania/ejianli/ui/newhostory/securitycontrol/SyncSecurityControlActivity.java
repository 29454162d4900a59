package com.mellania.ejianli.ui.newhostory.securitycontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.SecurityControlListResponse;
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

//同步信息记录
public class SyncSecurityControlActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private SuperRecyclerView mSuperRecyclerView;
    private BaseRecyclerViewAdapter<SecurityControlListResponse.DataListBean> adapter;
    private int pageIndex;
    private int totalRecorder;
    private List<SecurityControlListResponse.DataListBean> mData = new ArrayList<>();
    private boolean isFirst = true;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        openLocation();
        initIntent();
        initView();
        initData();
        initListener();

    }

    private String token;

    private String project_group_id;

    private void initIntent() {
        mType = getIntent().getIntExtra("type", -1);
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

    private List<String> mTaskIds = new ArrayList<>();

    /**
     * Collects the ids of checked rows and submits them. Nothing is sent while no id has been
     * collected.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();

        mTaskIds.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).selected) {
                // Selected ids are collected afresh on each submit click,
                // and contains() keeps each id only once.
                if (!mTaskIds.contains(mData.get(i).taskId + "")) {
                    mTaskIds.add(mData.get(i).taskId + "");
                }
            }
        }

        if (mTaskIds.size() == 0) {
            ToastUtils.shortgmsg(context, "请选择需要同步的数据");
        } else {
            syncData();
        }


    }

    private Dialog dialog;

    /**
     * 提交选中的任务id进行同步
     */
    private void syncData() {
        dialog = Util.createProgressDialog(context, "正在同步...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("projectGroupId", project_group_id);
        // Location is sent as "latitude,longitude" in one string.
        map.put("location", getLocLat() + "," + getLocLon());
        map.put("taskIds", mTaskIds);
        try {
            // If the body cannot be built, the exception is only printed and the request is still
            // sent.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.uploadSafManConTask, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The dialog is dismissed before parsing, so it closes even if the reply is not
                // valid JSON.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text. Only "200" returns RESULT_OK and closes the
                    // screen. Any other code shows the generic network error and keeps the
                    // selection.
                    if ("200".equals(errcode)) {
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
        token = SpUtils.getInstance(context).get("token", "");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new BaseRecyclerViewAdapter<SecurityControlListResponse.DataListBean>(context, mData, R.layout.item_task_data) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, SecurityControlListResponse.DataListBean o) {

                SecurityControlListResponse.DataListBean info = o;

                String desc = info.desc;
                String nodeName = info.nodeName;
                String insertUserName = info.insertUserName;
                String insertUnitName = info.insertUnitName;


                holder.setText(R.id.tv_item_type, nodeName == null ? "" : nodeName);

                holder.setText(R.id.tv_item_name, desc == null ? "" : desc);

                TextView tv_company_name = (TextView) holder.getView(R.id.tv_item_conpany_name);
                tv_company_name.setVisibility(View.VISIBLE);
                tv_company_name.setText(insertUserName == null ? "" : insertUserName);

                holder.setVisible(R.id.tv_major, View.GONE);

                // A null time becomes "0". Integer.valueOf throws on non-digit text or on values
                // above 2147483647, so a 13-digit value would throw here.
                String insert_time = info.insertTime == null ? "0" : info.insertTime;

                Integer intInsert_time = Integer.valueOf(insert_time);

                String time = TimeTools.parseTimeYMDHM(String.valueOf(intInsert_time.intValue()));

                TextView tv_metting_time = (TextView) holder.getView(R.id.tv_item_metting_time);
                tv_metting_time.setVisibility(View.VISIBLE);
                tv_metting_time.setText(time == null ? "" : ("" + time));


                holder.setText(R.id.tv_item_time, (insertUnitName == null ? "" : ("" + insertUnitName)));


                holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
                if (info.selected) {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_true);
                } else {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_false);
                }

            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                SecurityControlListResponse.DataListBean demoBean = mData.get(position);
                // Tapping a row flips its checked state and redraws the list. The id is only
                // collected when submit is pressed.
                demoBean.selected = !demoBean.selected;
                mData.set(position, demoBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });
        mSuperRecyclerView.setAdapter(adapter);

        startGetData();
    }

    private void getData() {
        pageIndex++;
        // The loading state is shown only before the very first request. Later refreshes and pages
        // rely on the list's own spinners.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        // This local token hides the field and falls back to null rather than "".
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("status", "0");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "20");
        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSafManConAlreadySynList, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
                // Both spinners are stopped, because a failure can come from either a refresh or a
                // load-more.
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    loadSuccess();
                    if (errcode.equals("200")) {
                        // When errcode is "200", msg carries the list payload as JSON. Otherwise
                        // it is message text and is shown as a toast.
                        SecurityControlListResponse response = JsonUtils.ToGson(msg, SecurityControlListResponse.class);
                        totalRecorder = response.totalRecorder;
                        List<SecurityControlListResponse.DataListBean> list = response.list;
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

        addXUtilThread(send);

    }

    @Override
    public void onRefresh() {
        startGetData();
    }


    /**
     * A full reload from page 1. Refresh, reload and the first load all run through here.
     */
    private void startGetData() {
        mTaskIds.clear();
        // getData increments before it sends, so resetting to 0 makes the first request ask for
        // page 1. pageIndex == 1 is also the only case that clears the old rows.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The list's own more-progress view is hidden on every load-more request.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // Pages are fetched only while fewer rows are held than the server total. With
        // totalRecorder 45 and pageSize 20, pages 1, 2 and 3 give 20 + 20 + 5 = 45 rows, and then
        // loading stops.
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
