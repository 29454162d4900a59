package com.mellania.ejianli.ui.addcamera;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCameraDeviceActivity extends BaseActivity {
    private final int ADD_DECICE_CODE = 101;

    private int step;// 添加设备的步骤，第一步：在线或不在线的第一个页面，第二步：不在线设备需要添加的页面

    private String mCode;// 验证码

    private boolean mIsSelect = false;// 判断是否选中

    private String mSerialnum;// 序列号ID

    private boolean input;

    private boolean isBinding;

    private View mAddDevices, mllNezt;

    private TextView mPoweonDevice, mTvoffLine, tTvShoeSerial;// 通电设备

    private LinearLayout mLlDeviceName, mllCode;

    private EditText mDeviceName, mverificationCode;// 设备名称

    private String token, projectId, serial;

    private Dialog mDialog;

    /**
     * Must differ from ADD_DECICE_CODE, because onActivityResult tells the two returns apart only
     * by this code.
     */
    private final int SET_NET_CODE = 100;

    private Button mNext;

    private boolean isOffline = false;// true：离线  false 在线

    private boolean devicesOtherExist = false;//false 没有被其他人创建  true：已被其他人创建

    private boolean noExist = false;//false : 设备存在  true ：设备不存在

    private boolean setNeysUuccess = false;

    private ImageView iv_logo;

    private String mName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_add_camera_device);
        // initInten must run before initView, which reads step to pick the layout. initView must
        // run before initData, which writes into the views.
        initInten();
        initView();
        initData();
        initListener();
    }

    private void initInten() {
        step = getIntent().getIntExtra("step", -1);

        mSerialnum = getIntent().getStringExtra("serialnum");

        mCode = getIntent().getStringExtra("code");

        input = getIntent().getBooleanExtra("input", false);// 输入序列号
    }

    private void initListener() {
        mAddDevices.setOnClickListener(this);
        mPoweonDevice.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    private void initData() {
        token = SpUtils.getInstance(context).get("token", null);
        projectId = SpUtils.getInstance(context).get("project_group_id", null);
        showEditInfo();
        // Step 1 with a scan (input false) parses the raw string. Step 1 with typed input keeps
        // the extras as they are. Any other step, including the -1 default, only fills the fields.
        if (step == 1) {
            if (!input) {
                String code = mSerialnum;
                UtilLog.e("tag", code);
                if (!TextUtils.isEmpty(code)) {
                    if (code.length() > 21) {
                        // Only a scanned string longer than 21 characters is split. Characters
                        // 4–12 become the serial, 13–19 the verification code, and everything from
                        // 20 on the device name. For a 25-character scan that gives 9, 7 and 5
                        // characters. A shorter scan keeps the whole string as the serial and the
                        // code from the intent.
                        mSerialnum = code.substring(4, 13);
                        mCode = code.substring(13, 20);
                        String name;
                        try {
                            mCode = mCode.trim();
                            // Re-encodes the code's characters as ISO-8859-1 bytes and decodes
                            // those bytes as UTF-8. Characters that ISO-8859-1 cannot hold turn
                            // into '?' first.
                            mCode = new String(mCode.getBytes("iso-8859-1"), "UTF-8");
                            name = code.substring(20, code.length());
                            mverificationCode.setText(mCode);
                            mDeviceName.setText(name);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    tTvShoeSerial.setText(mSerialnum);
                }
                UtilLog.e("tag", "" + mSerialnum);
                UtilLog.e("tag", "" + mCode);
                // Warns when neither the scan nor the intent gave a code. The page stays open, and
                // btn_next repeats the check for offline devices.
                if (StringUtil.isNullOrEmpty(mCode)) {
                    ToastUtils.show("扫码失败，请重新扫码");
                }
            }
        } else {
            if (!StringUtil.isNullOrEmpty(mCode)) {
                mverificationCode.setText(mCode);
            }
            tTvShoeSerial.setText(mSerialnum);
        }

        // Only step 1 probes the device. The step-2 page uses the serial it was handed.
        if (step == 1) {
            modifyDevice();
        }
    }


    private void initView() {
        setBaseTitle("添加设备");
        mTvoffLine = (TextView) findViewById(R.id.tv_offline);
        tTvShoeSerial = (TextView) findViewById(R.id.tv_show_serial);
        mDeviceName = (EditText) findViewById(R.id.edit_devices_name);
        mverificationCode = (EditText) findViewById(R.id.edit_verification_code);

        mLlDeviceName = (LinearLayout) findViewById(R.id.ll_device_name);
        mllCode = (LinearLayout) findViewById(R.id.ll_verification_code);

        mPoweonDevice = (TextView) findViewById(R.id.tv_power_on_the_device);
        mAddDevices = findViewById(R.id.tv_add_device);
        mllNezt = findViewById(R.id.ll_next);
        mNext = (Button) findViewById(R.id.btn_next);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        // Keep this in step with the SET_NET_CODE branch of onActivityResult, which switches an
        // existing page to this same step-2 layout.
        if (step == 2) {
            mllCode.setVisibility(View.VISIBLE);
            setRight1Text("添加");
            mTvoffLine.setVisibility(View.GONE);
            mllNezt.setVisibility(View.GONE);
            tTvShoeSerial.setVisibility(View.GONE);
            iv_logo.setVisibility(View.GONE);
        }


    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Reached only after the step-2 layout set the "添加" right text. The code is required. The
        // name is read, but the request is sent without it.
        mCode = mverificationCode.getText().toString().trim();
        mName = mDeviceName.getText().toString().trim();

        if (TextUtils.isEmpty(mCode)) {
            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请输入设备验证码");
            return;
        }
        bindData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:// 下一步
                // Order matters: a missing device is reported before a device bound by someone
                // else. The second case returns silently because the probe already put the reason
                // on screen.
                if (noExist) {
                    ToastUtils.show("设备不存在");
                    return;
                }

                if (devicesOtherExist) {
                    return;
                }

                // An offline device needs the power-on box ticked, and a scanned one also needs a
                // code, before network setup. An online device goes straight to a step-2 copy of
                // this page.
                if (isOffline) {
                    if (!mIsSelect) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请确认设备是否通电");
                        return;
                    }
                    if (!input) {
                        if (StringUtil.isNullOrEmpty(mCode)) {
                            ToastUtils.show("扫码失败，请重新扫码");
                            return;
                        }
                    }
                    Intent intent = new Intent(AddCameraDeviceActivity.this, ConfigureNetworkActivity.class);
                    intent.putExtra("serialnum", mSerialnum);
                    intent.putExtra("code", mCode);
                    // A RESULT_OK from here returns through the SET_NET_CODE branch and turns this
                    // page into step 2 instead of opening a new one.
                    startActivityForResult(intent, SET_NET_CODE);
                } else {
                    Intent intent2 = new Intent(AddCameraDeviceActivity.this, AddCameraDeviceActivity.class);
                    intent2.putExtra("step", 2);
                    intent2.putExtra("serialnum", mSerialnum);
                    intent2.putExtra("code", mCode);
                    // When the step-2 page finishes with RESULT_OK, this page passes RESULT_OK on
                    // and closes too, so the whole chain unwinds.
                    startActivityForResult(intent2, ADD_DECICE_CODE);
                }

                break;
            case R.id.tv_power_on_the_device:
                // Toggles the power-on confirmation. The drawable is the only visible sign of its
                // state.
                if (!mIsSelect) {
                    mIsSelect = true;
                    setDrable(R.drawable.check_true);
                } else {
                    mIsSelect = false;
                    setDrable(R.drawable.check_false);
                }
                break;
        }
    }

    /**
     * description：绑定萤石钥匙的摄像头到系统中
     */
    private void bindData() {
        // The dialog is a field so both callbacks can dismiss it.
        mDialog = Util.createProgressDialog(context, "正在请求..");
        mDialog.show();
        RequestParams mParams = new RequestParams();
        // 设置header头
        mParams.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        Map<String, Object> client = new HashMap<String, Object>();
        client.put("projectGroupId", projectId);// 项目id
        client.put("cameraSerial", mSerialnum);
        client.put("validateCode", mCode);

        ObjectMapper dataAlllist = new ObjectMapper();
        try {
            String order = dataAlllist.writeValueAsString(client);
            mParams.setBodyEntity(new StringEntity(order, "UTF-8"));
            mParams.setHeader("Accept", "application/json");
            mParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Body keys are camelCase here, unlike the snake_case body in adDevices.
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bindingCameraInfo, mParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "" + msg.toString());
                mDialog.dismiss();
                ToastUtils.show("网络连接失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed before parsing, so a malformed response cannot leave the dialog up.
                // Its exception is only printed.
                mDialog.dismiss();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode arrives as a string, and only "200" counts as success. Other codes
                    // show msg only when it is non-empty, so an empty msg fails with no message at
                    // all.
                    if (errcode.equals("200")) {
                        Intent intent = new Intent(context, YingShiChannelNumListActivity.class);
                        intent.putExtra("serialNum", mSerialnum);
                        intent.putExtra("code", mCode);
                        // The channel list returns through ADD_DECICE_CODE, which closes this page
                        // with RESULT_OK.
                        startActivityForResult(intent, ADD_DECICE_CODE);
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void modifyDevice() {
        loadStart();
        // The power-on box stays hidden unless the probe reports the device offline.
        mPoweonDevice.setVisibility(View.GONE);
        YsSdkUtil.getInstance().searchCameraBySN(AddCameraDeviceActivity.this, mSerialnum, new YsSdkUtil.SearchCameraBySNInterface() {
            @Override
            public void searchResultSuccess(final EZProbeDeviceInfoResult result, final String hint) {
                // Every callback posts to the UI thread because each one changes views and the
                // flags btn_next reads.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvoffLine.setText(hint);
                        isOffline = false;

                        initLogo(result);
                    }
                });


            }

            @Override
            public void searchResultOtherExits(final EZProbeDeviceInfoResult result, final String hint) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvoffLine.setText("此设备已被绑定，想要重新绑定，请用该设备的账号删除后重新添加");
                        devicesOtherExist = true;
                        // btn_next stays clickable but does nothing once devicesOtherExist is set.
                        // The gray background is the only cue.
                        mNext.setBackgroundResource(R.drawable.btn_gray);
                        initLogo(result);
                    }
                });

            }

            @Override
            public void searchResultNoExit(final EZProbeDeviceInfoResult result, final String hint) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvoffLine.setText(hint);
                        noExist = true;
                        initLogo(result);
                    }
                });

            }

            @Override
            public void searchResultOffLine(final EZProbeDeviceInfoResult result, final String hint) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvoffLine.setText(hint);
                        isOffline = true;
                        mTvoffLine.setVisibility(View.VISIBLE);
                        mPoweonDevice.setVisibility(View.VISIBLE);

                        initLogo(result);
                    }
                });
            }

            @Override
            public void searchResultExits(final EZProbeDeviceInfoResult result, final String hint) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvoffLine.setText(hint);
                        isOffline = false;

                        initLogo(result);

                    }
                });
            }

            @Override
            public void searchResultError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initLogo is skipped on error, so the loading state has to be ended here.
                        loadSuccess();
                        mTvoffLine.setText("设备不存在");
                        noExist = true;
                        iv_logo.setBackgroundResource(R.drawable.img_device_sketch_map);
                    }
                });


            }
        });
    }

    private void initLogo(EZProbeDeviceInfoResult result) {

        // Both branches end the loading state started in modifyDevice. A result without probe info
        // falls back to the sketch image.
        if (result != null && result.getEZProbeDeviceInfo() != null) {
            tTvShoeSerial.setText(result.getEZProbeDeviceInfo().getDisplayName());
            Glide
                    .with(this)
                    .load(Uri.parse(result.getEZProbeDeviceInfo().getDefaultPicPath()))
                    .error(R.drawable.img_device_sketch_map)
                    .into(iv_logo);
        } else {
            iv_logo.setBackgroundResource(R.drawable.img_device_sketch_map);
        }
        loadSuccess();
    }


    private void adDevices(String comment, String validateCode) {
        String url = ConstantUtils.addCamera;
        RequestParams mParams = new RequestParams();
        // 设置header头
        mParams.addHeader("Authorization", token);
        Map<String, Object> client = new HashMap<String, Object>();
        client.put("project_group_id", projectId);
        client.put("camera_serial", mSerialnum);
        client.put("comment", comment);
        client.put("validate_code", validateCode);
        // camera_type is sent as the string "2".
        client.put("camera_type", "2");
        ObjectMapper dataAlllist = new ObjectMapper();
        try {
            String order1 = dataAlllist.writeValueAsString(client);
            mParams.setBodyEntity(new StringEntity(order1, "UTF-8"));
            mParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils mHttp = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();

        mHttp.send(HttpRequest.HttpMethod.POST, url, mParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "添加失败", false);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Unlike bindData, a non-200 reply that carries a message also closes the
                    // page. Only a reply without a message keeps it open.
                    if (errcode.equals("200")) {
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            com.mellania.ejianli.utils.ToastUtils.imgmsg(context, msg, false);
                            finish();
                        } else {
                            com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "添加失败", false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDrable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        mPoweonDevice.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SET_NET_CODE:
                    // Network setup succeeded, so this page switches to the step-2 layout in
                    // place, matching what initView does for step 2.
                    step = 2;
                    mllCode.setVisibility(View.VISIBLE);
                    setRight1Text("添加");
                    mTvoffLine.setVisibility(View.GONE);
                    mllNezt.setVisibility(View.GONE);
                    tTvShoeSerial.setVisibility(View.GONE);

                    iv_logo.setVisibility(View.GONE);
                    if (!StringUtil.isNullOrEmpty(mCode)) {
                        mverificationCode.setText(mCode);
                    }
                    break;
                case ADD_DECICE_CODE:
                    // Hands the original intent back with RESULT_OK so the caller closes in turn.
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showEditInfo() {
    }
}
