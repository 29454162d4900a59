package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CameraDetailsResult;
import com.mellania.ejianli.bean.CameraShareUserResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.monitor.MonitorAreaManageSelectActivity;
import com.mellania.ejianli.ui.monitoring.AddMonitoringPositionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.ezviz.hcnetsdk.EZLoginDeviceInfo;
import com.google.gson.Gson;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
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
 * Description：实时监控识别详情界面              <br>
 */

public class RealTimeMonitorDetailsActivity extends BaseActivity {

    private String TAG = "add_monitor";
    private EditText et_ip;
    private EditText et_port;
    private EditText et_channel;
    private EditText et_serial;
    private EditText et_remarks;
    private EditText et_user_name;
    private EditText et_password;
    private TextView tv_share;
    private LinearLayout ll_share;
    private List<CameraShareUserResult.User> shareUseList = new ArrayList<CameraShareUserResult.User>();
    private List<Integer> userIdList = new ArrayList<Integer>();
    private String cameraId;
    private String is_consumer;
    private CameraDetailsResult.MsgBean detailsResult;
    private MyGridView grid_view;
    private ProgressBar pb;
    /**
     * Request codes 1 to 4 must stay distinct, because onActivityResult dispatches on them.
     */
    private int TO_MOTIRO_PLAYER = 1;
    private int TO_SELECT_SHARE_PERSON = 2;
    /**
     * -1 marks no login and no channel information yet.
     */
    private int m_iLogID = -1;
    private int m_iStartChan = -1;
    private int m_iChanNum = -1;
    private boolean canShare = true;
    private ArrayList<Integer> list = new ArrayList<>();
    private EZLoginDeviceInfo ezLoginDeviceInfo;
    private int TO_EDIT_MACHINE_INFO = 3;
    private Switch switch_select;
    private TextView tv_area;
    private LinearLayout ll_area;
    private static final int SELECT_AREA = 4;//选择监控区域的请求码
    private String smartCameraRegionId;
    private String region_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Order matters: bindViews reads canShare from fetchIntent, and bindListeners must run
        // before initDatas so the switch listener sees the initial setChecked.
        setViewTitle(R.layout.real_time_monitor_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();


    }

    private void fetchIntent() {
        Intent intent = getIntent();
        cameraId = intent.getStringExtra("cameraId");
        // Sharing defaults to allowed; false hides the whole share row in bindViews.
        canShare = intent.getBooleanExtra("canShare", true);
        Bundle extras = intent.getExtras();
        // Precondition: the caller must pass "detailsResult". initDatas and the share and channel
        // click handlers dereference it without a null check.
        detailsResult = (CameraDetailsResult.MsgBean) extras.getSerializable("detailsResult");
        // deviceInfo is optional. When absent, ezLoginDeviceInfo stays null and is forwarded as
        // null to AddMonitoringPositionActivity.
        if (extras.getParcelable("deviceInfo") != null) {
            ezLoginDeviceInfo = extras.getParcelable("deviceInfo");
        }
        smartCameraRegionId = intent.getStringExtra("smart_camera_region_id");
        region_name = intent.getStringExtra("region_name");
    }

    private void bindViews() {
        et_ip = (EditText) findViewById(R.id.et_ip_add_real_time_monitor_details);
        et_port = (EditText) findViewById(R.id.et_port_add_real_time_monitor_details);
        et_channel = (EditText) findViewById(R.id.et_channel_add_real_time_monitor_details);
        et_serial = (EditText) findViewById(R.id.et_serial_add_real_time_monitor_details);
        et_remarks = (EditText) findViewById(R.id.et_remarks_add_real_time_monitor_details);
        et_user_name = (EditText) findViewById(R.id.et_user_name_add_real_time_monitor_details);
        et_password = (EditText) findViewById(R.id.et_password_add_real_time_monitor_details);
        tv_share = (TextView) findViewById(R.id.tv_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        pb = (ProgressBar) findViewById(R.id.pb_add_real_time_monitor_details);
        if (!canShare) {
            ll_share.setVisibility(View.GONE);
        }
        switch_select = (Switch) findViewById(R.id.switch_select);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
    }

    private void bindListeners() {

        ll_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current region id is passed so the picker can start from it; its result
                // comes back under SELECT_AREA.
                Intent intent0 = new Intent(context, MonitorAreaManageSelectActivity.class);
                intent0.putExtra("smartCameraRegionId", smartCameraRegionId);
                startActivityForResult(intent0, SELECT_AREA);
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                List<String> userIdList = new ArrayList<String>();
                List<ReturnUser> userList = new ArrayList<ReturnUser>();
                if (!TextUtils.isEmpty(detailsResult.camera.create_user)) {
                    userIdList.add(detailsResult.camera.create_user);
                }
                if (!TextUtils.isEmpty(detailsResult.camera.manager_id)) {
                    userIdList.add(detailsResult.camera.manager_id);
                }
                if (Util.isListNotNull(shareUseList)) {
                    for (int i = 0; i < shareUseList.size(); i++) {
                        ReturnUser user = new ReturnUser();
                        // Entries built in initDatas and onActivityResult set only name, user_id
                        // and user_pic, so unit_id and unit_name carry whatever those objects
                        // default to.
                        user.user_id = shareUseList.get(i).user_id;
                        user.user_name = shareUseList.get(i).name;
                        user.unit_id = shareUseList.get(i).unit_id;
                        user.unit_name = shareUseList.get(i).unit_name;
                        user.user_pic = shareUseList.get(i).user_pic;
                        userList.add(user);

                    }
                }
                // Two lists go to the picker: "userList" holds creator and manager ids as strings,
                // and "userNewListChecked" holds the current share users as ReturnUser objects.
                intent.putExtra("userList", (Serializable) userIdList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userNewListChecked", (Serializable) userList);
                intent.putExtras(bundle);
                intent.putExtra("title_name", "选择分享人");
                intent.putExtra("single_select", false);
                intent.putExtra("more_person", true);
                startActivityForResult(intent, TO_SELECT_SHARE_PERSON);
            }
        });

        et_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel chosen there comes back as "chanNum" under TO_EDIT_MACHINE_INFO.
                Intent intent = new Intent(context, AddMonitoringPositionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("deviceInfo", ezLoginDeviceInfo);
                bundle.putString("link_address", detailsResult.camera.link_address);
                // These values come from the loaded details, not from the fields the user may have
                // edited on this screen.
                bundle.putString("port_number", detailsResult.camera.port_number + "");
                bundle.putString("username", detailsResult.camera.username);
                bundle.putString("password", detailsResult.camera.password);
                bundle.putString("smart_camera_region_id", detailsResult.camera.smart_camera_region_id);
                bundle.putString("region_name", detailsResult.camera.region_name);
                bundle.putString("camera_id", cameraId);
                bundle.putBoolean("modifyDevice", true);
                bundle.putBoolean("chooseChanNum", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, TO_EDIT_MACHINE_INFO);
            }
        });

        switch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch stores is_consumer as the strings "1" and "0", the form the update
                // body sends.
                if (b) {
                    is_consumer = "1";
                } else {
                    is_consumer = "0";
                }
            }
        });

    }

    /***
     * @return -1 表示失败，其他值表示返回的用户ID值
     */
    private int loginDevice() {
        //get the device information
        String strIP = et_ip.getText().toString();
        String strPort = et_port.getText().toString();
        String strUser = et_user_name.getText().toString();
        String strPsd = et_password.getText().toString();

        NET_DVR_DEVICEINFO_V30 DeviceInfo = new NET_DVR_DEVICEINFO_V30();
        // parseInt throws NumberFormatException on an empty or non-numeric port.
        int lPort = Integer.parseInt(strPort);
        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(strIP, lPort, strUser, strPsd, DeviceInfo);

        //模拟通道信息
        if (DeviceInfo.byChanNum > 0) {
            m_iStartChan = DeviceInfo.byStartChan;
            m_iChanNum = DeviceInfo.byChanNum;
        }
        //数字通道信息
        else if (DeviceInfo.byIPChanNum > 0) {
            m_iStartChan = DeviceInfo.byStartDChan;
            // Digital channel count spans two bytes: low byte plus high byte times 256. For
            // example, byIPChanNum 32 and byHighDChanNum 1 give 32 + 256 = 288 channels.
            m_iChanNum = DeviceInfo.byIPChanNum + DeviceInfo.byHighDChanNum * 256;
        }
        Log.e("tag", "m_iStartChan" + m_iStartChan + "m_iChanNum" + m_iChanNum + "iLogID" + iLogID);
        Log.i(TAG, "NET_DVR_Login is Successful!");
        ExceptionCallBack m_oExceptionCbf = getExceptiongCbf();
        if (m_oExceptionCbf == null) {
            Log.e(TAG, "ExceptionCallBack object is failed!");
        }
        if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(m_oExceptionCbf)) {
            Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");
        }
        return iLogID;
    }


    /***
     * @return 异常消息回调函数
     */
    private ExceptionCallBack getExceptiongCbf() {
        // The callback only prints the exception type; it does not log out or update the screen.
        ExceptionCallBack oExceptionCbf = new ExceptionCallBack() {
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
                System.out.println("recv exception, type:" + iType);
            }
        };
        return oExceptionCbf;
    }


    private void initDatas() {
        setBaseTitle("视频设备");
        setRight1Text("完成");
        tv_area.setText(region_name);
        if (detailsResult.units != null && detailsResult.units.size() > 0) {
            //取出分享人
            for (int i = 0; i < detailsResult.units.size(); i++) {
                for (CameraDetailsResult.MsgBean.UnitsBean.UsersBean beanX : detailsResult.units.get(i).usersX) {
                    CameraShareUserResult.User bean = new CameraShareUserResult.User();
                    bean.name = beanX.name;
                    bean.user_id = beanX.user_id + "";
                    bean.user_pic = beanX.user_pic;

                    // Creator and manager are kept out of the share list. They are sent to the
                    // picker separately as plain ids under "userList".
                    if (!bean.user_id.equals(detailsResult.camera.create_user)
                            && !bean.user_id.equals(detailsResult.camera.manager_id)) {
                        shareUseList.add(bean);
                    }
                }

            }
        }
        MyAdapter adapter = new MyAdapter(context, shareUseList);
        grid_view.setAdapter(adapter);
        ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view);

        CameraDetailsResult.MsgBean.CameraBean cameraBean = detailsResult.camera;

        is_consumer = cameraBean.is_consumer;


        et_ip.setText(cameraBean.link_address);
        et_port.setText(cameraBean.port_number + "");
        et_channel.setText(cameraBean.channel_id + "");
        et_remarks.setText(cameraBean.comment);
        et_serial.setText(cameraBean.camera_serial);
        et_user_name.setText(cameraBean.username);
        et_password.setText(cameraBean.password);
        // The checked-change listener is already bound, so if this call changes the switch state,
        // is_consumer is rewritten to "1" or "0". If the state stays the same, the server value
        // stays as it is.
        switch_select.setChecked("1".equals(is_consumer));

        initeSdk();
    }

    /**
     * 初始化网络 SDK
     */
    private boolean initeSdk() {
        // init net sdk
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return false;
        }
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);
        UtilLog.e("tag", "结果运行正确");
        return true;
    }

    @Override
    public void onRight1Click() {
        // The base handling runs first, then the edited device is submitted.
        super.onRight1Click();
        editData();

    }

    //修改设备
    private void editData() {

        String ipAddress = et_ip.getText().toString();
        String port = et_port.getText().toString();
        String userName = et_user_name.getText().toString();
        String password = et_password.getText().toString();
        String channel = et_channel.getText().toString();
        String serial = et_serial.getText().toString();
        String remarks = et_remarks.getText().toString();


        // The first empty field gets a toast and stops the save. Serial number is the one field
        // not required here.
        if (TextUtils.isEmpty(ipAddress)) {
            ToastUtils.shortgmsg(context, "请输入连接地址");
            return;
        }
        if (TextUtils.isEmpty(port)) {
            ToastUtils.shortgmsg(context, "请输入端口号");
            return;
        }
        if (TextUtils.isEmpty(channel)) {
            ToastUtils.shortgmsg(context, "请输入通道号");
            return;
        }
        if (TextUtils.isEmpty(remarks)) {
            ToastUtils.shortgmsg(context, "请输入备注");
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.shortgmsg(context, "请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.shortgmsg(context, "请输入密码");
            return;
        }

        // The dialog is dismissed in both the failure and success callbacks.
        final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
        dialog.show();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));

        HttpUtils httpUtils = new HttpUtils();

        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");

        //请求体的参数
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("link_address", ipAddress);
        bodyMap.put("port_number", port);

        bodyMap.put("channel_id", channel);
        // Always sent as "2", whatever the user entered.
        bodyMap.put("network_protocol", "2");

        bodyMap.put("camera_serial", serial);
        bodyMap.put("comment", remarks);

        bodyMap.put("username", userName);
        bodyMap.put("password", password);

        bodyMap.put("camera_id", cameraId);

        bodyMap.put("smartCameraRegionId", smartCameraRegionId);


        // 按当前分享人重新生成 id 列表，避免重复提交时累积旧数据
        userIdList.clear();
        if (shareUseList != null && shareUseList.size() > 0) {
            for (CameraShareUserResult.User user : shareUseList) {
                // User ids are sent as integers, so every user_id must parse as one; parseInt
                // throws otherwise.
                userIdList.add(Integer.parseInt(user.user_id));
            }
        }

        // With no share users, the "userIds" key is left out of the body rather than sent as an
        // empty list.
        if (userIdList != null && userIdList.size() > 0) {
            bodyMap.put("userIds", userIdList);
        }
        bodyMap.put("is_consumer", is_consumer);

        Gson gson = new Gson();

        try {
            params.setBodyEntity(new StringEntity(gson.toJson(bodyMap), "UTF-8"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateCamera, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                        dialog.dismiss();
                        com.mellania.utils.ToastUtils.show("网络请求异常，请重新再试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // Dismissed before parsing so the dialog closes even when the response is
                        // not valid JSON.
                        dialog.dismiss();

                        try {
                            JSONObject respon = new JSONObject(responseInfo.result);
                            String errcode = respon.getString("errcode");
                            String msg = respon.getString("msg");
                            ToastUtils.shortgmsg(context, msg + "");

                            // Only errcode "200" closes the screen with RESULT_OK. Any other code
                            // shows the server message and keeps the screen open for another try.
                            if (errcode.equals("200")) {
                                setResult(RESULT_OK);
                                finish();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
    }

    /**
     * Stricter rules than editData: the address may not contain "/", port and channel must be all
     * digits, and serial is required. Checks run in field order and stop at the first failure.
     */
    private boolean checkStandard() {
        String ipAddress = et_ip.getText().toString();
        String port = et_port.getText().toString();
        String userName = et_user_name.getText().toString();
        String password = et_password.getText().toString();
        String channel = et_channel.getText().toString();
        String serial = et_serial.getText().toString();
        String remarks = et_remarks.getText().toString();

        if (StringUtil.isNullOrEmpty(ipAddress)) {
            com.mellania.utils.ToastUtils.show("连接地址不能为空");
            return false;
        } else if (ipAddress.contains("/")) {
            com.mellania.utils.ToastUtils.show("连接地址只能为一级域名或者IP地址");
            return false;
        } else if (StringUtil.isNullOrEmpty(port)) {
            com.mellania.utils.ToastUtils.show("端口号不能为空");
            return false;
        } else if (!StringUtil.isAllInteger(port)) {
            com.mellania.utils.ToastUtils.show("端口号格式不正确");
            return false;
        } else if (StringUtil.isNullOrEmpty(channel)) {
            com.mellania.utils.ToastUtils.show("通道号不能为空");
            return false;
        } else if (!StringUtil.isAllInteger(channel)) {
            com.mellania.utils.ToastUtils.show("通道号格式不正确");
            return false;
        } else if (StringUtil.isNullOrEmpty(serial)) {
            com.mellania.utils.ToastUtils.show("序列号不能为空");
            return false;
        } else if (StringUtil.isNullOrEmpty(remarks)) {
            com.mellania.utils.ToastUtils.show("备注不能为空");
            return false;
        } else if (StringUtil.isNullOrEmpty(userName)) {
            com.mellania.utils.ToastUtils.show("用户名不能为空");
            return false;
        } else if (StringUtil.isNullOrEmpty(password)) {
            com.mellania.utils.ToastUtils.show("密码不能为空");
            return false;
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs for every returning activity, including cancelled ones, before the request
        // code is checked.
        initeSdk();

        if (TO_SELECT_SHARE_PERSON == requestCode && resultCode == RESULT_OK) {
            List<ReturnUser> userListChecked = (List<ReturnUser>) data.getSerializableExtra("userList");
            // Clearing first makes the picker result replace the share list instead of appending
            // to it.
            shareUseList.clear();

            for (int i = 0; i < userListChecked.size(); i++) {
                CameraShareUserResult.User bean = new CameraShareUserResult.User();
                bean.name = userListChecked.get(i).user_name;
                bean.user_id = userListChecked.get(i).user_id + "";
                bean.user_pic = userListChecked.get(i).user_pic;
                shareUseList.add(bean);
            }
            // A new adapter is set and the grid height recomputed each time the share list changes
            // size.
            MyAdapter adapter = new MyAdapter(context, shareUseList);
            grid_view.setAdapter(adapter);
            ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view);

        } else if (TO_MOTIRO_PLAYER == requestCode && resultCode == RESULT_OK) {
            editData();

        } else if (TO_EDIT_MACHINE_INFO == requestCode && resultCode == RESULT_OK) {
            // If the result lacks "chanNum", the channel field shows "0".
            int chanNum = data.getIntExtra("chanNum", 0);
            et_channel.setText(chanNum + "");

        } else if (SELECT_AREA == requestCode && resultCode == RESULT_OK) {
            // The selected region replaces the one passed in and is what editData sends as
            // smartCameraRegionId.
            smartCameraRegionId = data.getStringExtra("smartCameraRegionId");
            tv_area.setText(data.getStringExtra("name"));
        }
    }
}
