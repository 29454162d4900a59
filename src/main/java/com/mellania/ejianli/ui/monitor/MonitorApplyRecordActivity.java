package com.mellania.ejianli.ui.monitor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.MonitorApplyRegionListBean;
import com.mellania.ejianli.bean.MonitorApplyRegionListBean.ApplyRegionUserBean;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 申请记录
 * */
public class MonitorApplyRecordActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener{
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<ApplyRegionUserBean> mAdapter;
    private List<ApplyRegionUserBean> applyRegionUserBeanList = new ArrayList<>();
    private String project_group_id;
    private String token;
    private String camera_id;//摄像头id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        // initIntent runs before the views are set up and reads camera_id from the launching
        // intent.
        initIntent();
        // initView must run before initdata and initListener, because both use
        // super_recycler_view, which is looked up here.
        initView();
        initdata();
        initListener();
    }

    private void initIntent() {
        Intent intent = getIntent();
        camera_id = intent.getStringExtra("camera_id");
    }

    private void initListener() {
        super_recycler_view.setRefreshListener(this);
    }

    private void initdata() {
        // The token defaults to null and is sent as-is in the Authorization header of both
        // requests.
        token = SpUtils.getInstance(context).get("token",null);
        project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseRecyclerViewAdapter<ApplyRegionUserBean>(context,applyRegionUserBeanList,R.layout.item_monitor_application_ecord) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final ApplyRegionUserBean applyRegionUserBean) {
                TextView tv_agreen = (TextView) holder.getView(R.id.tv_agreen);
                TextView tv_reject = (TextView) holder.getView(R.id.tv_reject);
                // auth is compared as a string: "1" agreed, "2" rejected, "0" pending. Only the
                // two decided states hide the reject view and reuse tv_agreen as a plain status
                // label.
                if("1".equals(applyRegionUserBean.auth)){
                    tv_reject.setVisibility(View.GONE);
                    tv_agreen.setVisibility(View.VISIBLE);
                    tv_agreen.setText("已同意");
                    tv_agreen.setOnClickListener(null);
                    tv_agreen.setBackgroundColor(Color.parseColor("#1f86bc"));
                    tv_agreen.setTextColor(getResources().getColor(R.color.white));
                }else if("2".equals(applyRegionUserBean.auth)){
                    tv_reject.setVisibility(View.GONE);
                    tv_agreen.setVisibility(View.VISIBLE);
                    tv_agreen.setText("已拒绝");
                    tv_agreen.setOnClickListener(null);
                    tv_agreen.setBackgroundColor(Color.parseColor("#5a5a5a"));
                    tv_agreen.setTextColor(getResources().getColor(R.color.white));
                }else if("0".equals(applyRegionUserBean.auth)){
                    tv_agreen.setVisibility(View.VISIBLE);
                    tv_reject.setVisibility(View.VISIBLE);
                    tv_agreen.setText("同意");
                    tv_reject.setText("拒绝");
                    tv_agreen.setBackground(getResources().getDrawable(R.drawable.base_shape2_blue));
                    tv_reject.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray));
                    tv_agreen.setTextColor(getResources().getColor(R.color.white));
                    tv_reject.setTextColor(getResources().getColor(R.color.white));

                    // The handler captures this row's bean, so the request carries that
                    // applicant's userId and smartCameraRegionId.
                    holder.setOnClickListener(R.id.tv_reject, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            modifyStatus("2",applyRegionUserBean.userId,applyRegionUserBean.smartCameraRegionId);
                        }
                    });

                    holder.setOnClickListener(R.id.tv_agreen, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            modifyStatus("1",applyRegionUserBean.userId,applyRegionUserBean.smartCameraRegionId);
                        }
                    });
                }

                // Concatenating with "" turns applyTime into a string before parsing, whatever its
                // declared type.
                holder.setText(R.id.tv_item_time,"申请时间:"+TimeTools.parseTimeYMDHMS(""+applyRegionUserBean.applyTime));
                String regionName = applyRegionUserBean.regionName;
                holder.setText(R.id.tv_location,regionName==null?"":regionName);
                String userName = applyRegionUserBean.userName;
                // A null name blanks the whole line, label included, rather than showing the label
                // with nothing after it.
                holder.setText(R.id.tv_item_user_name,userName==null? "" : "申请人:"+userName);
                String userTypeName = applyRegionUserBean.userTypeName;
                holder.setText(R.id.tv_user_job,userTypeName==null?"":"岗位:"+userTypeName);
                String unitName = applyRegionUserBean.unitName;
                holder.setText(R.id.tv_item_company_name,unitName==null?"":"公司:"+unitName);
            }
        };
        super_recycler_view.setAdapter(mAdapter);
        // The first load starts only after the adapter is attached, so the success callback always
        // has an adapter to update.
        getData();
    }

    /**
     * @param userId 申请人id
     * @param auth 状态   同意  1   拒绝    2
     * */
    private void modifyStatus(String auth, String userId,String smartCameraRegionId) {
        // The dialog is dismissed in both callbacks, so every request that gets a response closes
        // it.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        Map<String,String> paramsmap = new HashMap<>();
        // The body is a JSON object built from these four keys, sent as UTF-8. auth is "1" to
        // agree or "2" to reject.
        paramsmap.put("projectGroupId",project_group_id);
        paramsmap.put("userId",userId);
        paramsmap.put("auth",auth);
        paramsmap.put("smartCameraRegionId",smartCameraRegionId);
        String URL = ConstantUtils.examineRegionApply;
        try {
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(paramsmap), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag",responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // A successful review closes this screen instead of reloading the list, so the
                    // new status is only seen the next time the screen is opened.
                    if ("200".equals(errcode)) {
                        finish();
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求数据
     * */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getApplyRegionUsers;
        // The group id is read from preferences again on each load, so a refresh uses the current
        // stored value and not the copy taken in initdata.
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id",""));
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // The payload is read from the "msg" field and parsed as the list bean; it is
                    // only used when errcode is "200".
                    String data = jsonObject.getString("msg");
                    UtilLog.e("tag",responseInfo.result.toString());
                    if(errcode.equals("200")){
                        MonitorApplyRegionListBean bean = JsonUtils.ToGson(data,MonitorApplyRegionListBean.class);
                        // An empty or null user list shows the no-data view and leaves the rows
                        // already on screen unchanged.
                        if(Util.isListNotNull(bean.users)){
                            // The field is replaced with the new list and handed to the adapter,
                            // so the adapter and the field refer to the same list.
                            applyRegionUserBeanList = bean.users;
                            mAdapter.setData(applyRegionUserBeanList);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            loadNoData();
                        }
                    }else {
                        // A non-200 errcode shows the same view as a network failure.
                        loadNonet();
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        }));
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
        // Pull-to-refresh runs the same full reload as the first load.
        getData();
    }
}
