package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.SmartDeviceBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the smart devices of the stored project group. Tapping a row opens
 * TowerCraneWebViewActivity with that device's fields plus the shared key and user name.
 */
public class TowerCraneActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView iv_back;
    private XListView xListView;
    private List<SmartDeviceBean.DeviceBean> deviceBeanList = new ArrayList<>();
    private TowerCraneAdapter towerCraneAdapter;
    private SmartDeviceBean smartDeviceBeanTem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_crane, R.id.rl_top, R.id.xlv_base);


        bindViews();
        setListener();
        getData();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        xListView = (XListView) findViewById(R.id.xlv_base);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one, so position 1 maps to list index 0. Position 0
                // is ignored.
                if (position >= 1) {
                    int i = position - 1;
                    Intent intent = new Intent(context, TowerCraneWebViewActivity.class);
                    intent.putExtra("DeviceSN", deviceBeanList.get(i).device_sn);
                    intent.putExtra("smart_device_id", deviceBeanList.get(i).smart_device_id);
                    intent.putExtra("ProjectID", deviceBeanList.get(i).project_id);
                    intent.putExtra("end_time", deviceBeanList.get(i).end_time);
                    intent.putExtra("start_time", deviceBeanList.get(i).start_time);
                    // Rows exist only after a successful load, and that load assigns
                    // smartDeviceBeanTem with non-null info. So info is set whenever a row can be
                    // tapped.
                    intent.putExtra("key", smartDeviceBeanTem.info.key);
                    intent.putExtra("user_name", smartDeviceBeanTem.info.user_name);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only turns off load-more. The list itself is fetched in onResume() and on reload, so refresh
     * does not refetch.
     */
    private void getData() {

        xListView.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen resumes, including on return from the web view. Each
        // fetch replaces the adapter.
        getOtherData();
    }

    private void getOtherData() {

        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).getString("token", "");
        params.addHeader("Authorization", token);
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        // If no project_group_id is stored, null is passed as the parameter value.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSmartDevices, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so a JSONException cannot leave it
                    // showing.
                    dialog.dismiss();
                    UtilLog.e("TAG", "getSmartInfo" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String retCode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (Integer.parseInt(retCode) == 200) {
                        SmartDeviceBean databean = JsonUtils.ToGson(msg, SmartDeviceBean.class);

                        // info is required because the click handler reads info.key and
                        // info.user_name.
                        if (databean != null && databean.info != null) {//数据不为空
                            loadSuccess();
                            smartDeviceBeanTem = databean;

                            // The field is pointed at the same list the adapter shows, so click
                            // indexes line up with rows.
                            deviceBeanList = databean.devices;
                            towerCraneAdapter = new TowerCraneAdapter(context, deviceBeanList);
                            xListView.setAdapter(towerCraneAdapter);

                        } else {//数据为空

                            loadNoData();
                        }

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                loadNoData();
            }
        });
        addXUtilThread(handler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        xListView.stopRefresh();
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getOtherData();
    }

    @Override
    public void onLoadMore() {
        // Paging is disabled, so the footer is stopped at once.
        xListView.stopLoadMore();
    }


    class TowerCraneAdapter extends BaseListAdapter<SmartDeviceBean.DeviceBean> {
        public TowerCraneAdapter(Context context, List<SmartDeviceBean.DeviceBean> lists) {
            super(context, lists);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tower_crane, null);
                viewHolder = new ViewHolder();

                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SmartDeviceBean.DeviceBean item = list.get(position);
            viewHolder.tv_name.setText("编号：" + item.device_sn);

            // monitor_type "0" is a tower crane; every other value is drawn as an elevator.
            if ("0".equals(item.monitor_type)) {//塔吊
                viewHolder.iv_icon.setBackgroundResource(R.drawable.tower_crane);
            } else {//升降机
                viewHolder.iv_icon.setBackgroundResource(R.drawable.elevator);
            }

            // Only is_online "1" counts as online. Null or any other value shows as offline.
            if ("1".equals(item.is_online)) {//在线
                viewHolder.iv_status.setBackgroundResource(R.drawable.tower_crane_online);
            } else {//离线
                viewHolder.iv_status.setBackgroundResource(R.drawable.tower_crane_outline);
            }

            if (item.device_remark != null) {
                viewHolder.tv_location.setText(item.device_remark);
            }


            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            ImageView iv_status;
            TextView tv_name;
            TextView tv_location;
        }
    }


    /**
     * 塔吊实体类
     */
    class TowerCraneBean implements Serializable {

        String total;
        String success;
        String msg;

        List<RowBean> rows;

        class RowBean implements Serializable {
            String RowNumber;
            String DID;
            String FilingNO;
            String ProjectID;
            String ProjectName;
            String DeviceSN;
            String IsOnline;
            String MonitorType;
            String DeviceNO;
        }
    }
}
