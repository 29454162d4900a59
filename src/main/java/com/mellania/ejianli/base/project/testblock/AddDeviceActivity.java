package com.mellania.ejianli.base.project.testblock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentDeviceUnitBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for registering a device at one location. The user picks a provider from a bottom dialog
 * and enters a name and number, and the form is POSTed. RESULT_OK on success makes the caller
 * reload.
 */
public class AddDeviceActivity extends BaseActivity {

    private TextView mDevicesName;
    private AlertDialog mAlertDialog;
    private View mDialogView;
    private ListView mListView;
    private Dialog dialog;
    private UnitAdapter mAdapter;
    private String mToken;
    private EditText mEditDevices;
    private EditText mEditDevicesID;
    private List<EnvironmentDeviceUnitBean.FromBean> fromBeanList;
    private int mLocation;
    private String mSmart_from_id;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_device);
        fetchIntent();
        initView();
        initData();
        bindListener();
    }

    /**
     * Without extras, mLocation stays 0 and is sent as location "0".
     */
    private void fetchIntent() {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            mLocation = extras.getInt("location");
        }
    }

    private void bindListener() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // The list lives inside the provider dialog, so this listener can fire only after
        // getdeviceUnits has created mAlertDialog.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss first so the dialog closes even when the list is empty and nothing is
                // chosen.
                mAlertDialog.dismiss();
                if(fromBeanList == null || fromBeanList.size() ==0)
                    return;
                EnvironmentDeviceUnitBean.FromBean fromBean = fromBeanList.get(position);
                String from_name = fromBean.from_name;
                // The chosen provider's id is what submit requires and sends as device_from; the
                // name is only displayed.
                mSmart_from_id = fromBean.smart_from_id;
                mDevicesName.setText(from_name);
            }
        });
    }

    private void initData() {
        // String concatenation turns a missing token into the text "null".
        mToken = SpUtils.getInstance(context).get("token", null) + "";
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void initView() {
        setBaseTitle("添加设备");
        mDevicesName = (TextView) findViewById(R.id.tv_devices_name);
        mEditDevices = (EditText) findViewById(R.id.edit_devices);
        mEditDevicesID = (EditText) findViewById(R.id.edit_devices_id);
        findViewById(R.id.rl_choose_device).setOnClickListener(this);

        // The dialog content is inflated once and reused for every showing, so its list and
        // adapter persist between openings.
        mDialogView = View.inflate(this, R.layout.dialog_choose_devices, null);
        View tvCancle = mDialogView.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(this);

        mListView = (ListView) mDialogView.findViewById(R.id.list_devicers);
        mAdapter = new UnitAdapter();
        mListView.setAdapter(mAdapter);

        // Progress dialog for the provider fetch only; addDevices creates its own.
        dialog = Util.createProgressDialog(context, "正在加载。。。");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each tap refetches the provider list before the dialog is shown.
            case R.id.rl_choose_device:
                getdeviceUnits();
                break;
            case R.id.tv_cancle:
                mAlertDialog.dismiss();
                break;
            case R.id.tv_submit:
                // Checks run in the order provider, device name, device number; the first missing
                // value stops the submit with its own message.
                if(TextUtils.isEmpty(mSmart_from_id)){
                    ToastUtils.shortgmsg(this,"请选择接入商");
                    return;
                }
                String devices = mEditDevices.getText().toString();
                if(TextUtils.isEmpty(devices)){
                    ToastUtils.shortgmsg(this,"请输入设备");
                    return;
                }
                String devicesID = mEditDevicesID.getText().toString();
                if(TextUtils.isEmpty(devicesID)){
                    ToastUtils.shortgmsg(this,"请输入设备编号");
                    return;
                }
                addDevices(devices,devicesID);
                break;
        }
    }

    /**
     * remarks is the device name typed by the user. All five body values go out as JSON strings,
     * so location 2 is sent as "2".
     */
    private void addDevices(String remarks,String devicesID){
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        String url = ConstantUtils.addExpBlockEquipment;
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",""+mToken);

        Map<String,String> map = new HashMap<>();
        map.put("project_group_id",project_group_id);
        map.put("location",mLocation+"");
        map.put("device_from",mSmart_from_id);
        map.put("remarks",remarks);
        map.put("device_num",devicesID);

        ObjectMapper mapper = new ObjectMapper();
        try {
            String mapjson = mapper.writeValueAsString(map);
            StringEntity entitis = new StringEntity(mapjson.toString(), "UTF-8");
            params.setBodyEntity(entitis);
            // Marks the body as JSON for the server.
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag",responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200")){
                        ToastUtils.imgmsg(context,"成功",true);
                        // The caller reloads its list only on RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        // On any code other than "200", the server's msg is shown and the form
                        // stays open for correction.
                        ToastUtils.imgmsg(context,msg,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context,"添加失败",false);
                UtilLog.e("tag",e.toString());
            }
        });

    }


    /**
     * Row view holder, stored as the row view's tag.
     */
    static class UnitHolder {

        public TextView tv_unit_name;
        public TextView tv_is_apply;

    }

    private class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fromBeanList == null ? 0 : fromBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return fromBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            UnitHolder holder = null;
            View view = null;
            // Rows are recycled; a new view and holder are built only when no view is passed in.
            if (convertView == null) {
                holder = new UnitHolder();
                view = View.inflate(context, R.layout.item_apply_unit, null);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                holder.tv_is_apply = (TextView) view.findViewById(R.id.tv_is_apply);
                view.setTag(holder);
            } else {
                holder = (UnitHolder) convertView.getTag();
                view = convertView;
            }
            // Always hidden in this list; INVISIBLE still reserves its space in the row.
            holder.tv_is_apply.setVisibility(View.INVISIBLE);
            String unit_name = fromBeanList.get(position).from_name;

            holder.tv_unit_name.setText(unit_name);
            holder.tv_unit_name.setGravity(Gravity.CENTER_HORIZONTAL);

            return view;
        }

    }

    private void getdeviceUnits() {
        dialog.show();
        // A non-empty result replaces fromBeanList and opens the dialog. An empty result keeps the
        // previous list and only shows a toast.
        addXUtilThread(EnvironmentModel.getdeviceUnits(context, "3", new OnRequestListener<EnvironmentDeviceUnitBean>() {
			@Override
			public void onSuccess(EnvironmentDeviceUnitBean result) {
				dialog.dismiss();
				if (result.from != null && result.from.size() > 0) {
					fromBeanList = result.from;
					mAdapter.notifyDataSetChanged();

					// mAlertDialog is assigned only here, which is what lets the cancel button and
					// item clicks dismiss it.
					mAlertDialog = Util.showDialogViewBottom(AddDeviceActivity.this, R.style.Dialog, 0, mDialogView);

				} else {
					// 暂无接入商
					ToastUtils.shortgmsg(context, "暂无设备商！");

				}
			}

			@Override
			public void onTimeOut(String msg) {
				ToastUtils.shortgmsg(context, "" + msg);
				dialog.dismiss();
			}

			@Override
			public void onError(String error) {
				ToastUtils.shortgmsg(context, "" + error);
				dialog.dismiss();

			}
		}));
    }
}
