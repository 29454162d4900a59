package com.mellania.ejianli.ui.addcamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * 智能设备配置网络
 */
public class ConfigureNetworkActivity extends BaseActivity {
    private EditText mTvWifeName, mEditPwd;

    private String mSerialnum, mCode, mContent;

    private int mStep;

    private boolean isHide = false;

    /**
     * onActivityResult matches the literal 100, so change both together.
     */
    private int SET_NET_CONFIG_CODE = 100;

    private View mImgSketchMap, mLodingArc;

    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_configure_network);
        // intiView must run before initData and initListener, which use the views and the dialog
        // view it creates.
        initIntent();

        intiView();
        initData();
        initListener();
    }

    private void initIntent() {
        mSerialnum = getIntent().getStringExtra("serialnum");
        mCode = getIntent().getStringExtra("code");
        mContent = getIntent().getStringExtra("content");
        mStep = getIntent().getIntExtra("step", 0);
    }

    private void initListener() {
        findViewById(R.id.tv_choose_wife).setOnClickListener(this);
        findViewById(R.id.img_hide).setOnClickListener(this);
        findViewById(R.id.tv_nect).setOnClickListener(this);
        mImgSketchMap.setOnClickListener(this);
    }

    private void initData() {
        // Pre-fills the SSID. onRestart refreshes it after the user comes back from Wi-Fi
        // settings.
        mTvWifeName.setText(getConnectWifiSsid());

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Only warns when GPS is off. Setup can still go on.
        if (!ok) {
            ToastUtils.longmsg(context, "请打开您的位置服务,方便配置WIFE");
        }
    }


    private void intiView() {
        setBaseTitle("有线连接");
        mLodingArc = findViewById(R.id.img_loding_arc);
        mTvWifeName = (EditText) findViewById(R.id.tv_fife_name);
        mEditPwd = (EditText) findViewById(R.id.edit_fife_pwd);

        Animation operatingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_test);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_net_config, null);
        mAlertDialog = Util.showDialogView(this, R.style.Dialog, 1, view);
        // The sketch image belongs to the dialog's view, not the activity layout, so it is looked
        // up there. Tapping it dismisses the dialog.
        mImgSketchMap = view.findViewById(R.id.img_sketch_map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_hide:
                // isHide true means the password is shown as plain text.
                if (!isHide) {
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHide = true;
                } else {
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHide = false;
                }
                break;
            case R.id.img_sketch_map://提示语
                mAlertDialog.dismiss();
                break;
            case R.id.tv_choose_wife://跳转到系统界面，启动wifi连接
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.tv_nect:// 页面跳转
                String wifiName = mTvWifeName.getText().toString();

                // An empty SSID blocks setup. An empty password is passed on as is.
                if (TextUtils.isEmpty(wifiName)) {
                    ToastUtils.shortgmsg(context, "请选择wife");
                    return;
                }

                String wifiPwd = mEditPwd.getText().toString();
                Intent intent1 = new Intent(context, ConnectingDevicesActivity.class);
                intent1.putExtra("serialnum", mSerialnum);

                intent1.putExtra("code", mCode);

                intent1.putExtra("wifenme", wifiName);

                intent1.putExtra("wifepwd", wifiPwd);

                // step and content pass through unchanged. This page does not read them.
                intent1.putExtra("step", mStep);

                intent1.putExtra("content", mContent);

                startActivityForResult(intent1, SET_NET_CONFIG_CODE);

                break;
        }
    }

    /**
     * 获取当前连接的wife名称
     */
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String wifiId = wifiManager.getConnectionInfo().getSSID();
        // getSSID wraps a readable name in double quotes, and the first and last characters are
        // stripped, so "\"Office\"" becomes "Office". Any value without a quote becomes empty, so
        // the user must pick a network.
        if (wifiId.contains("\"")) {
            wifiId = wifiId.substring(1, wifiId.length() - 1);
        } else {
            wifiId = "";
        }
        return wifiId;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        mTvWifeName.setText(getConnectWifiSsid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Forwards the next page's data with RESULT_OK and closes. The caller reads
                    // this as network setup done.
                    setResult(RESULT_OK, data);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    public void startAnimation(View view) {
    }
}
