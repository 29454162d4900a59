package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FaultTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * 设置故障类型
 */
public class OrderSetFaultTypeActivity extends BaseActivity {

    /**
     * Controller for picking the fault types of one work-order member. It loads every fault type
     * from the server, ticks the ones passed in through "fault_types", and sends the ticked IDs
     * back with a PUT.
     */
    private ImageView iv_back;
    private TextView tv_title;
    private GridView grid_view;
    private TextView tv_setting;
    private String fault_types;//获取设置过的数据
    private String fault_type_name;
    private String work_order_member_id;
    private String token;
    private FaultTypeBean faultTypeBean;
    private List<FaultTypeBean.FaultBean> faultBeanList = new ArrayList<>();
    private FaultTypeAdapter faultTypeAdapter;
    private String[] faultTypeList;//默认故障类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_set_fault_type);

        // initData must run before getFaultType so that faultTypeList already holds the preset IDs
        // when the list response arrives.
        fetchIntent();

        bindViews();

        setListener();

        initData();

        getFaultType();

    }

    /**
     * 获取传过来的数据
     */
    private void fetchIntent() {
        fault_types = getIntent().getStringExtra("fault_types");
        fault_type_name = getIntent().getStringExtra("fault_type_name");
        work_order_member_id = getIntent().getStringExtra("work_order_member_id");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private void bindViews() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        grid_view = (GridView)findViewById(R.id.grid_view);
        tv_setting = (TextView)findViewById(R.id.tv_setting);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The model flag and the visible tick are toggled together, so the adapter is not
                // notified. getView restores the tick from isSelect whenever a row is recycled.
                ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                if (faultBeanList.get(position).isSelect) {
                    faultBeanList.get(position).isSelect = false;
                    iv_select.setSelected(false);
                } else {
                    faultBeanList.get(position).isSelect = true;
                    iv_select.setSelected(true);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_setting:

                if (faultTypeAdapter == null) {
                    ToastUtils.shortgmsg(context,"故障类型未加载，保存失败");
                    break;
                }

                // Builds the selected IDs in list order, with commas only between them. For
                // example, with IDs "3" and "7" ticked this gives "3,7". With nothing ticked, the
                // empty string is sent.
                String faultIds = "";
                for (int i = 0; i < faultBeanList.size(); i++) {
                    if (faultBeanList.get(i).isSelect) {
                        if (TextUtils.isEmpty(faultIds)) {
                            faultIds = faultIds + faultBeanList.get(i).fault_type_id;
                        } else {
                            faultIds = faultIds + "," + faultBeanList.get(i).fault_type_id;
                        }

                    }
                }
                updateFaultType(faultIds);

                break;
        }
    }
    /**
     * 修改故障类型
     */
    private void updateFaultType(String faultIds) {
        UtilLog.e("tag","fault_types" + faultIds);
        com.lidroid.xutils.HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String url = ConstantUtils.updateMemberFaultTypes;
        requestParams.addHeader("Authorization", token);
        requestParams.addBodyParameter("work_order_member_id", work_order_member_id);
        requestParams.addBodyParameter("fault_types", faultIds);

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // The dialog is dismissed in both callbacks. On a JSONException it is dismissed but the
        // screen stays open with no toast.
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "连接不成功" + msg.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"保存失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // Only errcode "200" counts as saved.
                    // RESULT_OK is sent back with the launching intent unchanged.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context,"保存成功！");
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context,"保存失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Turns the comma-separated preset IDs into an array. For example, "3,7" gives {"3","7"}, and
     * "5" gives {"5"}. If fault_types is null or empty, faultTypeList stays null and nothing is
     * preselected.
     */
    private void initData() {
        if (!TextUtils.isEmpty(fault_types)) {
            if (fault_types.contains(",")) {
                 faultTypeList = fault_types.split(",");
            } else {
                faultTypeList = new String[1];
                faultTypeList[0] = fault_types;
            }
        }
    }

    /**
     * 获取故障类型
     */
    private void getFaultType() {
        String url = ConstantUtils.getFaultTypes;
        com.lidroid.xutils.HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // "msg" holds the payload as a JSON string, which is parsed again into
                    // FaultTypeBean.
                    if (errcode.equals("200")) {

                        faultTypeBean = JsonUtils.ToGson(msg, FaultTypeBean.class);

                        if(faultTypeBean.faultTypes != null && faultTypeBean.faultTypes.size() > 0) {
                            // The server list replaces the field, so the grid and the submit loop
                            // both work on this list. If the list is null or empty, no adapter is
                            // set and the grid stays blank.
                            faultBeanList = faultTypeBean.faultTypes;
                            //设置默认数据
                            if(faultTypeList != null && faultTypeList.length > 0) {
                                for (int i = 0; i < faultBeanList.size(); i++){
                                    for(int j = 0; j< faultTypeList.length;j++){
                                        // This is an exact string match of each ID against the
                                        // preset array. A preset ID that matches no server entry
                                        // is ignored.
                                        if(faultBeanList.get(i).fault_type_id.equals(faultTypeList[j])) {
                                            faultBeanList.get(i).isSelect = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            faultTypeAdapter = new FaultTypeAdapter();
                            grid_view.setAdapter(faultTypeAdapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 执行请求失败
                UtilLog.e("tag", msg.toString());
            }
        });
    }

    private class FaultTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return faultBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return faultBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(OrderSetFaultTypeActivity.this.context, R.layout.item_fault_type, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setTextSize(14);
            holder.tv_name.setText(faultBeanList.get(position).fault_type_name);
            holder.tv_name.setGravity(Gravity.CENTER);

            // Recycled views keep the old tick, so the state is set on both branches from the
            // model.
            if (faultBeanList.get(position).isSelect) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_select;
    }
}
