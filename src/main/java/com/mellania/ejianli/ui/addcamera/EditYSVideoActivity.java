package com.mellania.ejianli.ui.addcamera;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CameraDetailsResult;
import com.mellania.ejianli.bean.CameraDetailsResult.MsgBean;
import com.mellania.ejianli.bean.CameraShareUserResult;
import com.mellania.ejianli.bean.CameraShareUserResult.User;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.monitor.MonitorAreaManageSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Edits an existing camera, or adds one when "isadd" is true, by posting JSON to updateCamera or
 * addCamera. The screen also manages share users, the monitoring region and the is_consumer flag.
 */
public class EditYSVideoActivity extends BaseActivity {
    private EditText et_channel, mEditdeviceRemark;
    private EditText mEditdeviceCode;
    private TextView tv_area;
    private Switch switch_select;
    private LinearLayout ll_area;
    private MyGridView grid_view;
    private CameraDetailsResult.MsgBean detailsResult;
    private static final int TO_EDIT_MACHINE_INFO = 1;
    private static final int TO_SELECT_SHARE_PERSON = 2;
    private static final int SELECT_AREA = 3;
    private String mSerialnum;
    private String mContent;
    private String mCode;
    private String channel_id;
    private String is_consumer;
    private boolean mIsAdd;
    private String cameraId;
    private String smartCameraRegionId;
    private String region_name;
    private List<User> shareUseList = new ArrayList<User>();
    private List<Integer> userIdList = new ArrayList<Integer>();
    private boolean canShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_edit_ysvideo);
        initIntent();
        inigtView();
        initData();
        initListener();
    }

    /**
     * The serial is read only in add mode. Editing takes the serial from detailsResult instead.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        mIsAdd = mIntent.getBooleanExtra("isadd", false);
        cameraId = mIntent.getStringExtra("cameraId");
        canShare = mIntent.getBooleanExtra("canShare", true);

        if (mIsAdd) {
            mSerialnum = mIntent.getStringExtra("serialnum");
        }
        mContent = mIntent.getStringExtra("content");
        mCode = mIntent.getStringExtra("code");
        channel_id = mIntent.getStringExtra("channel_id");
        is_consumer = mIntent.getStringExtra("is_consumer");
        smartCameraRegionId = mIntent.getStringExtra("smart_camera_region_id");
        region_name = mIntent.getStringExtra("region_name");
        detailsResult = (CameraDetailsResult.MsgBean) mIntent.getExtras().getSerializable("detailsResult");
    }

    private void initListener() {
        findViewById(R.id.tv_share).setOnClickListener(this);
        // The channel picker uses request code TO_EDIT_MACHINE_INFO,
        // and its result is handled under that code. It reads detailsResult.camera when present,
        // otherwise the serial from the intent.
        et_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YingShiChannelNumListActivity.class);
                intent.putExtra("serialNum", detailsResult != null ? detailsResult.camera.camera_serial : mSerialnum);
                intent.putExtra("code", mCode);
                intent.putExtra("update", true);
                startActivityForResult(intent, TO_EDIT_MACHINE_INFO);
            }
        });
        // The switch state is kept as the string "1" or "0" and is sent as is_consumer only when
        // updating.
        switch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_consumer = "1";
                } else {
                    is_consumer = "0";
                }
            }
        });
        ll_area.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int order = v.getId();
        if (order == R.id.tv_share) {
            Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
            List<String> userList = new ArrayList<>();
            List<ReturnUser> userNewListChecked = new ArrayList<>();

            // Creator and manager ids go into userList, while the current share list is passed as
            // the preselected users.
            if (detailsResult != null) {
                if (!TextUtils.isEmpty(detailsResult.camera.create_user)) {
                    userList.add(detailsResult.camera.create_user);
                }
                if (!TextUtils.isEmpty(detailsResult.camera.manager_id)) {
                    userList.add(detailsResult.camera.manager_id);
                }
            }

            if (Util.isListNotNull(shareUseList)) {
                for (int i = 0; i < shareUseList.size(); i++) {
                    ReturnUser returnUser = new ReturnUser();
                    returnUser.user_id = shareUseList.get(i).user_id;
                    returnUser.user_name = shareUseList.get(i).name;
                    returnUser.unit_id = shareUseList.get(i).unit_id;
                    returnUser.unit_name = shareUseList.get(i).unit_name;
                    returnUser.user_pic = shareUseList.get(i).user_pic;
                    userNewListChecked.add(returnUser);
                }
            }
            intent.putExtra("userList", (Serializable) userList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userNewListChecked", (Serializable) userNewListChecked);
            intent.putExtras(bundle);
            intent.putExtra("title_name", "选择分享人");
            intent.putExtra("single_select", false);
            intent.putExtra("more_person", true);
            startActivityForResult(intent, TO_SELECT_SHARE_PERSON);
        } else if (order == R.id.ll_area) {
            Intent intent = new Intent(context, MonitorAreaManageSelectActivity.class);
            intent.putExtra("smartCameraRegionId", smartCameraRegionId);
            startActivityForResult(intent, SELECT_AREA);
        }
    }

    /**
     * Builds the initial share list from every unit's users.
     */
    private void initData() {
        if (detailsResult != null) {
            if (detailsResult.units != null && detailsResult.units.size() > 0) {
                for (int i = 0; i < detailsResult.units.size(); i++) {
                    for (MsgBean.UnitsBean.UsersBean usersBean : detailsResult.units
                            .get(i).usersX) {
                        User user = new User();
                        user.name = usersBean.name;
                        // user_id is converted to a string so it can be compared with the
                        // create_user and manager_id strings. It is parsed back to an int on
                        // submit.
                        user.user_id = usersBean.user_id + "";
                        user.user_pic = usersBean.user_pic;
                        // 判断要去除掉 创建人和负责人
                        if (!user.user_id.equals(detailsResult.camera.create_user) && !user.user_id.equals(detailsResult.camera.manager_id)) {
                            shareUseList.add(user);
                        }
                    }
                }
            }
        }
        // Any value other than "1", including null, shows the switch off.
        if ("1".equals(is_consumer)) {
            switch_select.setChecked(true);
        } else {
            switch_select.setChecked(false);
        }
        ShareVideoAdapter adapter = new ShareVideoAdapter(context, shareUseList);
        grid_view.setAdapter(adapter);
    }

    private void inigtView() {
        setBaseTitle("编辑机位");
        setRight1Text("添加 ");
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        mEditdeviceCode = (EditText) findViewById(R.id.et_device_code);
        mEditdeviceRemark = (EditText) findViewById(R.id.et_device_remark);
        et_channel = (EditText) findViewById(R.id.et_channel_add_real_time_monitor_details);
        switch_select = (Switch) findViewById(R.id.switch_select);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        tv_area = (TextView) findViewById(R.id.tv_area);

        mEditdeviceCode.setText(mCode);
        mEditdeviceRemark.setText(mContent);
        et_channel.setText(channel_id);
        tv_area.setText(region_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (TO_SELECT_SHARE_PERSON == requestCode && resultCode == RESULT_OK) {
            // The picked users replace the share list entirely; unit fields are not copied. The
            // grid height is then recalculated for the new row count.
            List<ReturnUser> mList = (List<ReturnUser>) data.getSerializableExtra("userList");
            shareUseList.clear();
            for (int i = 0; i < mList.size(); i++) {
                User user = new User();
                user.name = mList.get(i).user_name;
                user.user_id = mList.get(i).user_id + "";
                user.user_pic = mList.get(i).user_pic;
                shareUseList.add(user);
            }
            ShareVideoAdapter adapter = new ShareVideoAdapter(context, shareUseList);
            grid_view.setAdapter(adapter);
            ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view);
        } else if (requestCode == TO_EDIT_MACHINE_INFO && resultCode == RESULT_OK) {
            String cameraNo = data.getStringExtra("cameraNo");
            et_channel.setText(cameraNo);
        } else if (requestCode == SELECT_AREA && resultCode == RESULT_OK) {
            smartCameraRegionId = data.getStringExtra("smartCameraRegionId");
            tv_area.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        editData();
    }

    private void editData() {
        // These locals shadow the mCode and mContent fields, which keep the intent values. A code
        // and a remark are required in both modes, though the code is sent only when adding.
        String mCode = mEditdeviceCode.getText().toString().trim();
        if (TextUtils.isEmpty(mCode)) {
            ToastUtils.shortgmsg(context, "请输入验证码");
            return;
        }
        String mContent = mEditdeviceRemark.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.shortgmsg(context, "请输入备注");
            return;
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
        dialog.show();
        RequestParams params = new RequestParams();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);

        HttpUtils http = new HttpUtils();
        String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");
        String url = "";
        Map<String, Object> mMap = new HashMap<>();
        // Add sends the project group, validate_code and camera_type "2". Update sends the
        // channel, network_protocol "2", the serial from detailsResult, camera_id and is_consumer.
        // Both send smartCameraRegionId.
        if (mIsAdd) {
            url = ConstantUtils.addCamera;//添加设备
            mMap.put("project_group_id", projectGroupId);
            mMap.put("camera_serial", mSerialnum);
            mMap.put("comment", mContent);//备注
            mMap.put("validate_code", mCode);//验证码
            mMap.put("camera_type", "2");
            mMap.put("smartCameraRegionId", smartCameraRegionId);

        } else {
            url = ConstantUtils.updateCamera;//修改设备
            mMap.put("channel_id", et_channel.getText().toString().trim());
            mMap.put("network_protocol", "2");
            mMap.put("camera_serial", detailsResult.camera.camera_serial);
            mMap.put("comment", mContent);
            mMap.put("camera_id", cameraId);
            mMap.put("is_consumer", is_consumer);
            mMap.put("smartCameraRegionId", smartCameraRegionId);
        }

        // The list is rebuilt on every submit. A non-numeric user_id makes parseInt throw
        // NumberFormatException.
        userIdList.clear();
        if (shareUseList != null && shareUseList.size() > 0) {
            for (CameraShareUserResult.User user : shareUseList) {
                userIdList.add(Integer.parseInt(user.user_id));
            }
        }

        // An empty share list omits the userIds key instead of sending an empty array.
        if (userIdList != null && userIdList.size() > 0) {
            mMap.put("userIds", userIdList);
        }
        Gson gson = new Gson();
        try {
            // If building the entity throws, the request is still sent without a body.
            StringEntity entity = new StringEntity(gson.toJson(mMap), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                com.mellania.utils.ToastUtils.show("网络请求异常，请重新再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", "修改设备--" + responseInfo.result.toString());
                try {
                    // The server's msg is shown either way, and only errcode "200" closes the
                    // screen with RESULT_OK. A response that is not valid JSON dismisses the
                    // dialog and leaves the screen open.
                    JSONObject mJsonObject = new JSONObject(responseInfo.result);
                    String errcode = mJsonObject.getString("errcode");
                    String msg = mJsonObject.getString("msg");
                    ToastUtils.shortgmsg(context, "" + msg);
                    if (errcode.equals("200")) {
                        setResult(RESULT_OK);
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
}
