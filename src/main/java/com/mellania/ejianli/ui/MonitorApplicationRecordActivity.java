package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.CameraAuditsResponse;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
import org.json.JSONObject;

/**
 * Lists camera access applications for the stored project group, optionally narrowed to one
 * camera, twenty rows per page. Rows still pending can be agreed or rejected from here.
 */
public class MonitorApplicationRecordActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, OnMoreListener {
    private SuperRecyclerView super_recycler_view;
    private List<CameraAuditsResponse.ListBean> mData = new ArrayList<CameraAuditsResponse.ListBean>();
    private BaseRecyclerViewAdapter<CameraAuditsResponse.ListBean> mAdapter;
    /**
     * This is the 1-based page number sent as pageNum. getData increments it before each request,
     * so the value 0 means the next request fetches page 1.
     */
    private int pageIndex;
    private int pageSize = 20;
    private String camera_id;
    /**
     * This is the server's total count of matching rows. Load-more stops once mData holds this
     * many.
     */
    private int totalRecorder;
    private String token;
    private String project_group_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        initIntent();
        initView();
        initdata();
        initListener();
    }

    private void initIntent() {
        camera_id = getIntent().getStringExtra("camera_id");
    }

    private void initListener() {
        super_recycler_view.setRefreshListener(MonitorApplicationRecordActivity.this);
        super_recycler_view.setOnMoreListener(MonitorApplicationRecordActivity.this);
    }


    private void initdata() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(getApplicationContext()).get
                ("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseRecyclerViewAdapter<CameraAuditsResponse.ListBean>(context, mData, R
                .layout.item_monitor_application_ecord) {

            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final CameraAuditsResponse.ListBean item) {
                TextView tv_agreen = (TextView)holder.getView(R.id.tv_agreen);
                TextView tv_reject=(TextView)holder.getView(R.id.tv_reject);
                tv_agreen.setOnClickListener(null);
                tv_reject.setOnClickListener(null);
                // The auth codes are 1 agreed, 2 rejected, 3 removed and 0 pending. Holders are
                // recycled, so each branch sets the visibility of both views rather than relying
                // on the layout defaults.
                if(item.auth==1){
                    tv_reject.setVisibility(View.GONE);
                    tv_agreen.setVisibility(View.VISIBLE);
                    tv_agreen.setText("已同意");
                    tv_agreen.setBackgroundColor(Color.parseColor("#1f86bc"));
                    tv_agreen.setTextColor(getResources().getColor(R.color.white));
                }else if(item.auth==2){
                    tv_reject.setVisibility(View.GONE);
                    tv_agreen.setVisibility(View.VISIBLE);
                    tv_agreen.setText("已拒绝");
                    tv_agreen.setBackgroundColor(Color.parseColor("#5a5a5a"));
                    tv_agreen.setTextColor(getResources().getColor(R.color.white));
                }else if(item.auth==3){
                    tv_reject.setVisibility(View.GONE);
                    tv_agreen.setVisibility(View.VISIBLE);
                    tv_agreen.setText("已移除");
                    tv_agreen.setBackgroundColor(Color.parseColor("#fea211"));
                    tv_agreen.setTextColor(getResources().getColor(R.color.white));
                }else if(item.auth==0){
                    tv_agreen.setVisibility(View.VISIBLE);
                    tv_reject.setVisibility(View.VISIBLE);
                    tv_agreen.setText("同意");
                    tv_reject.setText("拒绝");
                    tv_agreen.setBackground(getResources().getDrawable(R.drawable.base_shape2_blue));
                    tv_reject.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray));
                    tv_agreen.setTextColor(getResources().getColor(R.color.white));
                    tv_reject.setTextColor(getResources().getColor(R.color.white));
                    holder.setOnClickListener(R.id.tv_reject, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modifyStatus(0,item.camera_user_id);
                        }
                    });
                    holder.setOnClickListener(R.id.tv_agreen, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modifyStatus(1,item.camera_user_id);
                        }
                    });
                }
                // apply_time is turned into a string before TimeTools parses it.
                holder.setText(R.id.tv_item_time,"申请时间:"+TimeTools.parseTimeYMDHMS
                        (item.apply_time+""));
                String comment = item.comment;
                holder.setText(R.id.tv_location,comment == null ? "": comment);
                String user_name = item.user_name;
                // A null field shows empty text instead of the label followed by "null". The same
                // applies to the job and company lines below.
                holder.setText(R.id.tv_item_user_name,user_name == null ? "": "申请人:"+user_name );
                String user_type_name = item.user_type_name;
                holder.setText(R.id.tv_user_job,user_type_name == null ? "": "岗位:"+user_type_name );
                String unit_name = item.unit_name;
                holder.setText(R.id.tv_item_company_name, unit_name == null ? "":
                        "公司:"+unit_name);

            }
        };

        super_recycler_view.setAdapter(mAdapter);
        getData();
    }

    /**
     * Sends a PUT whose JSON body holds camera_user_id and agree, both as strings. The progress
     * dialog is dismissed on both failure and success. An errcode of "200" closes the whole
     * activity rather than refreshing the list.
     */
    private void modifyStatus(int agree,int cameraUserId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, String> params = new HashMap<>();
        params.put("camera_user_id", cameraUserId+"");
        params.put("agree", agree +"");
        String cancelUserAuth = ConstantUtils.auditCameraAuth;
        try {
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(params), "UTF-8");
            requestParams.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, cancelUserAuth, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R
                        .string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The dialog is dismissed before parsing, so a response that fails to parse still
                // clears it.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the next page, where the first call after a reset goes from 0 to 1. The payload is a
     * JSON string inside "msg" that is parsed a second time into CameraAuditsResponse.
     */
    private void getData() {
        pageIndex++;
        loadStart();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        // Without a camera_id, applications for every camera in the project group are returned.
        if (!TextUtils.isEmpty(camera_id)) {
            requestParams.addQueryStringParameter("camera_id", camera_id);
        }
        requestParams.addQueryStringParameter("pageSize", "" + pageSize);
        requestParams.addQueryStringParameter("pageNum", "" + pageIndex);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCameraAudits, requestParams, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        pageIndex--;
                        loadNonet();
                        closeload();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("tag", responseInfo.result.toString());
                        // Spinners are stopped before parsing, so they clear whatever the response
                        // contains.
                        closeload();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                CameraAuditsResponse cameraAuditsResponse = JsonUtils
                                        .ToGson(msg, CameraAuditsResponse.class);
                                totalRecorder = cameraAuditsResponse.totalRecorder;
                                // mData is cleared only when page 1 comes back non-empty. An empty
                                // first page leaves the current rows in place, and later empty
                                // pages add nothing.
                                if (cameraAuditsResponse.list != null && cameraAuditsResponse.list.size() != 0) {
                                    if (pageIndex == 1) {
                                        mData.clear();
                                    }
                                    mData.addAll(cameraAuditsResponse.list);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                pageIndex--;
                                loadNonet();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        setBaseTitle("申请记录");
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        com.mellania.utils.ToastUtils.show("完成");

    }

    @Override
    public void onRefresh() {
        // Reset to 0 because getData increments before sending, so the refresh asks for page 1 and
        // replaces the list.
        pageIndex = 0;
        getData();
    }

    /**
     * Both indicators are cleared because a load may have been started either by pull-to-refresh
     * or by load-more.
     */
    public void closeload() {
        super_recycler_view.setLoadingMore(false);
        super_recycler_view.setRefreshing(false);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The next page is requested only while fewer rows are shown than the server total. For
        // example, with totalRecorder 45 and 40 rows loaded, pageIndex moves from 2 to 3.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (mData.size() < totalRecorder) {
            getData();
        }
    }

}
