package com.mellania.ejianli.base.project.testblock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DeviceListResponseEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the temperature devices of the current project group, one row per location, with location
 * 1 and location 2 as the two labelled rows. The "auth" extra decides whether rows can be edited.
 */
public class AcquisitionTemperatureActivity extends BaseActivity{

    private ListView mListView;
    private AcquisitionTemperatureAdapter mAdapter;
    private String token;
    private String project_group_id;
    private List<DeviceListResponseEntity.EquipmentListBean> mEquipmentList;
    private final int ADD_DEVICE_CODE = 100;
    private String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_acquisition_temperature);
        fetchIntent();
        initView();
        initData();
        getData();
    }

    /**
     * The launching intent must carry extras. Only the auth value "1" allows binding, adding and
     * deleting devices.
     */
    private void fetchIntent() {
        mAuth = getIntent().getExtras().getString("auth");
    }

    /**
     * Loads the equipment list and pads it so that location 1 and location 2 each have a row.
     * Called on create, on reload, after a child screen returns RESULT_OK, and after a delete.
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.getExpBlockEquipmentList;
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context,"没有数据");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("manager",responseInfo.result.toString());
                // The page leaves its loading state before parsing, so a malformed body leaves the
                // adapter showing whatever mEquipmentList already held.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200")){
                        DeviceListResponseEntity responseEntity = JsonUtils.ToGson(msg,DeviceListResponseEntity.class);
                        mEquipmentList = responseEntity.equipmentList;
                        // A smart_environment_id of 0 marks a placeholder row with no device
                        // bound; the adapter keys all add, bind and delete UI on it. A list of two
                        // or more rows is shown as returned.
                        if(mEquipmentList == null || mEquipmentList.size() == 0){
                            if(mEquipmentList == null){
                                mEquipmentList = new ArrayList<>();
                            }
                            // two empty slots: location 1 and location 2
                            for(int i = 0; i <= 1; i++){
                                DeviceListResponseEntity.EquipmentListBean bean = new DeviceListResponseEntity.EquipmentListBean();
                                bean.location = i+1;
                                bean.smart_environment_id = 0;
                                mEquipmentList.add(bean);
                            }
                        }else if(mEquipmentList.size() == 1){
                            // add an empty slot for the other location
                            DeviceListResponseEntity.EquipmentListBean bean = mEquipmentList.get(0);
                            DeviceListResponseEntity.EquipmentListBean bean1 = new DeviceListResponseEntity.EquipmentListBean();
                            // Any location other than 1 on the single returned row puts the
                            // placeholder at location 1. For example, a returned row at 2 yields
                            // rows [2, 1], shown in that order.
                            bean1.location = bean.location == 1 ? 2 : 1;
                            bean1.smart_environment_id = 0;
                            mEquipmentList.add(bean1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // Any error code other than "200" switches to the no-data state without
                        // clearing mEquipmentList.
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    private void initData() {
        token = SpUtils.getInstance(context).get("token",null)+"";
        project_group_id =  SpUtils.getInstance(this).getString("project_group_id", "");
        mAdapter = new AcquisitionTemperatureAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void initView() {
        setBaseTitle("温度采集");
        mListView = (ListView) findViewById(R.id.listview_temperature_type);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Rows come straight from mEquipmentList. getItem returns null and getItemId returns 0, so row
     * data must be read by index from the list.
     */
    class AcquisitionTemperatureAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mEquipmentList == null ? 0 :mEquipmentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and no view is recycled.
            View inflate = View.inflate(AcquisitionTemperatureActivity.this, R.layout.item_acquisitioin_temperature, null);
            TextView tvType = (TextView) inflate.findViewById(R.id.tv_type);
            TextView tvTempreature = (TextView) inflate.findViewById(R.id.tv_tempreature);
            TextView tvHumidity = (TextView) inflate.findViewById(R.id.tv_humidity);
            LinearLayout llDevicesInfo = (LinearLayout) inflate.findViewById(R.id.ll_devices_info);
            View delDevices = inflate.findViewById(R.id.tv_del_devices);
            LinearLayout llAddDevices = (LinearLayout) inflate.findViewById(R.id.ll_add_devices);

            // Captured as final so the click listeners below act on this row's device and
            // location.
            final DeviceListResponseEntity.EquipmentListBean entity = mEquipmentList.get(position);
            final int location = entity.location;
            if(location == 1){
                tvType.setText("标养室温度采集");
            }else if(location == 2){
                tvType.setText("室外温度采集");
            }

            // Placeholder row: device details and delete are hidden. A non-empty auth other than
            // "1" shows a "not set" label instead of the add area. An empty or missing auth still
            // shows the add area, and its clicks are then refused below.
            if(entity.smart_environment_id == 0){
                llDevicesInfo.setVisibility(View.GONE);
                delDevices.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(mAuth) && !mAuth.equals("1")){
                    if(location == 1){
                        tvType.setText("标养室温度采集"+"  暂无设置");
                    }else if(location == 2){
                        tvType.setText("室外温度采集"+"  暂无设置");
                    }
                    llAddDevices.setVisibility(View.GONE);
                }else{
                    llAddDevices.setVisibility(View.VISIBLE);
                }
            }else{
                llAddDevices.setVisibility(View.GONE);
                llDevicesInfo.setVisibility(View.VISIBLE);
                delDevices.setVisibility(View.VISIBLE);
            }

            inflate.findViewById(R.id.tv_choose_devices).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission is checked again at click time because the add area stays
                    // visible when auth is empty.
                    if(!TextUtils.isEmpty(mAuth) && mAuth.equals("1")){
                        Intent intent = new Intent(AcquisitionTemperatureActivity.this,BindDeviceActivity.class);
                        intent.putExtra("location",location);
                        // Both child screens use the same request code, and onActivityResult
                        // reloads on any RESULT_OK regardless of the code.
                        startActivityForResult(intent,ADD_DEVICE_CODE);
                    }else{
                        ToastUtils.shortgmsg(AcquisitionTemperatureActivity.this,"没有权限");
                    }

                }
            });

            inflate.findViewById(R.id.tv_add_devices).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(mAuth) && mAuth.equals("1")) {
                        Intent intent1 = new Intent(AcquisitionTemperatureActivity.this, AddDeviceActivity.class);
                        intent1.putExtra("location",location);
                        startActivityForResult(intent1,ADD_DEVICE_CODE);
                    }else{
                        ToastUtils.shortgmsg(AcquisitionTemperatureActivity.this,"没有权限");
                    }
                }
            });

            delDevices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delDevice(entity.smart_environment_id,location);
                }
            });

            // Filled in even for placeholder rows, whose info area is hidden.
            double humidity = entity.humidity;
            double temperature = entity.temperature;
            tvTempreature.setText("温度 "+temperature+"℃");
            tvHumidity.setText("湿度 "+humidity+"%RH");

            // Runs after the visibility block, so for a restricted auth it overrides the VISIBLE
            // set for bound rows. INVISIBLE keeps the button's space in the row.
            if(!TextUtils.isEmpty(mAuth) && !mAuth.equals("1")){
                delDevices.setVisibility(View.INVISIBLE);
            }

            return inflate;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            getData();
        }
    }

    /**
     * Deletes the device bound at the given location. The id and location are both sent as query
     * text, e.g. "17" and "2".
     */
    private void delDevice(int smart_environment_id,int local){
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        String url = ConstantUtils.deleteExpBlockEquipment;
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("smart_environment_id",smart_environment_id+"");
        params.addQueryStringParameter("location",local+"");

        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"提交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if(errcode.equals("200")){
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context,"删除成功");
                        // Delete is reachable only from a displayed row, so the list is normally
                        // non-empty here. The reload turns the freed location back into a
                        // placeholder row.
                        if(mEquipmentList != null && mEquipmentList.size() != 0){
                            getData();
                        }
                    }else{
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context,"删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context,"提交失败,请检查网络");
                }
            }
        });
    }

}
