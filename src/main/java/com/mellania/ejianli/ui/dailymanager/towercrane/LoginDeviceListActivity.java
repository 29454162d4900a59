/*
 * Lists the devices handed in by the caller, showing each serial number with its online or offline
 * state, and returns the tapped device's serial number and monitor type. onCreate reads the list
 * and shows the no-data state when it is empty. Otherwise it binds DeviceAdapter and the click
 * listener over the same list instance, so a tapped position maps straight to its bean.
 */
package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TowerLoginListBean;
import com.mellania.ejianli.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录塔吊平台后选择设备：列出 "deviceList"（TowerLoginListBean.DeviceBean 列表），
 * 点一台设备以 RESULT_OK 返回，"DeviceSN" 为设备编号，"MonitorType" 为监测类型。
 */
public class LoginDeviceListActivity extends BaseActivity {

    private ListView lv_device;
    private List<TowerLoginListBean.DeviceBean> deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_login_device_list);
        setBaseTitle("选择设备");
        // A missing extra becomes an empty list, so the empty check below covers both cases.
        deviceList = (List<TowerLoginListBean.DeviceBean>) getIntent().getSerializableExtra("deviceList");
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        lv_device = (ListView) findViewById(R.id.lv_device);
        if (deviceList.isEmpty()) {
            // Returns before the adapter and click listener are set, so an empty screen has
            // nothing to tap.
            loadNoData();
            return;
        }
        lv_device.setAdapter(new DeviceAdapter(context, deviceList));
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TowerLoginListBean.DeviceBean device = deviceList.get(position);
                Intent intent = new Intent();
                intent.putExtra("DeviceSN", device.DeviceSN);
                intent.putExtra("MonitorType", device.MonitorType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Builds rows from the list and inflater it inherits from BaseListAdapter. That list is the
     * same instance as deviceList.
     */
    private class DeviceAdapter extends BaseListAdapter<TowerLoginListBean.DeviceBean> {

        DeviceAdapter(Context context, List<TowerLoginListBean.DeviceBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is given. Both text views are still looked up
                // again on every call.
                convertView = inflater.inflate(R.layout.item_login_device, null);
            }
            TextView tv_device_sn = (TextView) convertView.findViewById(R.id.tv_device_sn);
            TextView tv_device_state = (TextView) convertView.findViewById(R.id.tv_device_state);
            TowerLoginListBean.DeviceBean device = list.get(position);
            tv_device_sn.setText(device.DeviceSN);
            // IsOnline "1" is an online device
            tv_device_state.setText("1".equals(device.IsOnline) ? "在线" : "离线");
            return convertView;
        }
    }
}
