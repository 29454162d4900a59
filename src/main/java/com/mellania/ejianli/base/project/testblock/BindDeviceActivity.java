package com.mellania.ejianli.base.project.testblock;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentDeviceListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 选择设备
 */
public class BindDeviceActivity extends BaseActivity {


    //资源集合
    private List<EnvironmentDeviceListBean.DeviceBean>
            mShowData = new ArrayList<>();
    private String project_group_id;
    private Object mToken;
    private SuperRecyclerView mSuperRecyclerView;
    private BindDeviceAdapter mAdapter;
    private int mLocation;
    private String mSmartEnvironmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView creates the list view that initData needs, initData reads
        // project_group_id and builds mAdapter before getData uses both, and the click listener
        // uses mAdapter.
        setViewTitleAndLoad(R.layout.activity_bind_device);
        fetchIntent();
        initView();
        initData();
        getData();
        bindlsitener();
    }


    /**
     * Without extras, mLocation stays 0 and is sent to the server as "0".
     */
    private void fetchIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mLocation = extras.getInt("location");
        }
    }

    private void bindlsitener() {
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {


            // Each click flips that row's isSelected. Several rows can show as selected at once,
            // but the id sent on confirm is the one from the most recent click that selected a
            // row, and deselecting that row clears it.
            @Override
            public void onItemClick(View view, int postion) {
                EnvironmentDeviceListBean.DeviceBean deviceBean = mShowData.get(postion);
                if (!deviceBean.isSelected) {
                    deviceBean.isSelected = true;
                    mSmartEnvironmentId = deviceBean.smart_environment_id;
                } else {
                    deviceBean.isSelected = false;
                    if (TextUtils.equals(mSmartEnvironmentId, deviceBean.smart_environment_id)) {
                        mSmartEnvironmentId = null;
                    }
                }
                mShowData.set(postion, deviceBean);
                mAdapter.notifyDataSetChanged();

            }


            @Override
            public void onLongClick(View view, int postion) {
            }
        }));

    }

    private void initView() {
        setBaseTitle("关联环境监测报告");

        setRight1Text("确定");

        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView_devices);

        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(BindDeviceActivity.this, 1));
    }


    /**
     * TextUtils.isEmpty covers null as well, so nothing is sent until at least one row has been
     * clicked.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (TextUtils.isEmpty(mSmartEnvironmentId)) {
            ToastUtils.shortgmsg(this, "请选择设备");
            return;
        }
        bindDevices();
    }

    private void bindDevices() {
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        String url = ConstantUtils.relationExpBlockEquipment;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "" + mToken);
        // Every value goes into the body as a string, so location 3 becomes "3".
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);//项目id
        map.put("location", mLocation + "");
        map.put("smart_environment_id", mSmartEnvironmentId);//关联设备id
        ObjectMapper mapper = new ObjectMapper();

        try {
            String json = mapper.writeValueAsString(map);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(entity);
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both onSuccess and onFailure, so every request ends with it
        // closed.
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();

                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // getString also turns a numeric errcode into text, so both 200 and
                            // "200" count as success. A missing errcode or msg throws; the
                            // exception is caught and printed, and the screen stays open with no
                            // toast.
                            String code = json.getString("errcode");
                            String msg = json.getString("msg");
                            if (code.equals("200")) {
                                ToastUtils.imgmsg(context, "成功", true);
                                // RESULT_OK tells the caller the binding was saved.
                                setResult(RESULT_OK);
                                finish();

                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "添加失败", false);
                        UtilLog.e("tag", error.toString());
                    }
                });

    }

    private void initData() {
        // The token is read untyped and only used through string concatenation in the header.
        mToken = SpUtils.getInstance(context).get("token", null);
        // Defaults to an empty string when no project has been stored.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");

        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(BindDeviceActivity.this));
        mAdapter = new BindDeviceAdapter(mShowData);
        mSuperRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        loadStart();
        addXUtilThread(EnvironmentModel.getdevices(context, project_group_id, "1", new OnRequestListener<EnvironmentDeviceListBean>() {
            @Override
            public void onSuccess(EnvironmentDeviceListBean result) {
                loadSuccess();

                EnvironmentDeviceListBean data = result;
                // A null or empty list shows the no-data state instead of a list.
                if (data.devices != null && data.devices.size() > 0) {
                    List<EnvironmentDeviceListBean.DeviceBean> mData = data.devices;
                    // Clearing first makes a reload replace the rows instead of adding to them.
                    mShowData.clear();

                    if (mData == null || mData.size() == 0) {
                        return;
                    }

                    mShowData.addAll(mData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    loadNoData();
                }


            }

            @Override
            public void onError(String result) {
                loadNonet();
                ToastUtils.shortgmsg(context, "" + result);

            }

            @Override
            public void onTimeOut(String result) {

            }
        }));

    }

}
