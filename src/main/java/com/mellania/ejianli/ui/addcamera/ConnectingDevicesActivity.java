package com.mellania.ejianli.ui.addcamera;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

/**
 * Shows the device hotspot credentials. Once location is enabled, it starts EZOpenSDK AP-mode
 * Wi-Fi configuration, and it finishes with RESULT_OK when configuration succeeds.
 */
public class ConnectingDevicesActivity extends BaseActivity {
    private String mContent;
    private String mSerialnum;
    private int mStep;
    private CountDownTimer mCountDownTimer;
    private String mWifeName;
    private String mWifePwd;
    private String mCode;
    private String token;
    private String projectId;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_connecting_devices);
        initIntent();
        initView();
        initListener();
    }

    /**
     * Missing extras leave the string fields null, and step defaults to 0.
     */
    private void initIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        projectId = SpUtils.getInstance(context).get("project_group_id", null);

        Intent intent = getIntent();
        mSerialnum = intent.getStringExtra("serialnum");
        mCode = intent.getStringExtra("code");
        mWifeName = intent.getStringExtra("wifenme");
        mWifePwd = intent.getStringExtra("wifepwd");
        mContent = intent.getStringExtra("content");
        mStep = intent.getIntExtra("step", 0);
    }

    private void initListener() {

        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    private void initView() {
        setBaseTitle("连接到设备");
        TextView mSerial = (TextView) findViewById(R.id.tv_serial);
        TextView mDeviceCode = (TextView) findViewById(R.id.tv_device_code);

        // The hotspot lines are filled only when a serial was passed. Both SSID and password use
        // the "EZVIZ_" prefix, followed by the serial and the code respectively.
        if (!TextUtils.isEmpty(mSerialnum)) {
            mSerial.setText("设备热点SSID:  EZVIZ_" + mSerialnum);
            mDeviceCode.setText("设备热点密码:    EZVIZ_" + mCode);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_next) {
            LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
            // Configuration starts only when the GPS provider is on; otherwise the user is sent to
            // location settings.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                dialog = Util.createProgressDialog(context, "正在配置...");
                dialog.show();
                // Posting defers the SDK call to a later main-thread turn, after the click handler
                // has returned and the progress dialog has been shown.
                this.getWindow().getDecorView().post(new Runnable() {


                    @Override
                    public void run() {
                        EZOpenSDK.getInstance().startAPConfigWifiWithSsid(mWifeName, mWifePwd, mSerialnum, mCode, apConfigCallback);
                    }
                });
            } else {

                Intent settingOpen = new Intent();
                settingOpen.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(settingOpen);
                } catch (ActivityNotFoundException anfe) {
                    // Falls back to the general settings screen when no activity handles the
                    // location settings action. A failure there is ignored and the user stays on
                    // this screen.
                    settingOpen.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(settingOpen);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * onSuccess hops to the UI thread because queryDeviceType creates a CountDownTimer. OnError
     * can call closeDialog directly because that method posts to the UI thread itself.
     */
    APWifiConfig.APConfigCallback apConfigCallback =
            new APWifiConfig.APConfigCallback() {

                @Override
                public void onSuccess() {
                    EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queryDeviceType();
                        }
                    });

                }

                @Override
                public void OnError(int code) {
                    closeDialog();
                    EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                    UtilLog.e("tag", code + "--code");
                    ToastUtils.show("配网失败");
                }
            };

    /**
     * The dismissal runs on the UI thread. The null check makes repeated calls, as from OnError,
     * onFinish and onDestroy, do nothing after the first.
     */
    private void closeDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    private void queryDeviceType() {
        // Waits 10 s with 1 s ticks, about ten log lines, and then reports RESULT_OK without
        // querying the device.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                UtilLog.e("tag", millisUntilFinished + "");
            }

            public void onFinish() {
                mCountDownTimer = null;
                closeDialog();
                setResult(RESULT_OK);
                finish();
            }
        };
        mCountDownTimer.start();
    }


    /**
     * Leaving the screen, for example to open location settings, stops any running AP
     * configuration.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        closeDialog();
        // Cancelling keeps onFinish from calling setResult and finish after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 根据序列号查询设备
     */
    private void modifyDevice(boolean mAddCamera) {

        // With true, the device is searched by serial. Only searchResultSuccess cancels the timer
        // and finishes with RESULT_OK; every other outcome starts the same search again.
        if (mAddCamera) {
            YsSdkUtil.getInstance().searchCameraBySN(this, mSerialnum, new YsSdkUtil.SearchCameraBySNInterface() {
                @Override
                public void searchResultSuccess(EZProbeDeviceInfoResult result, String id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                                mCountDownTimer = null;
                            }
                            closeDialog();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });


                }

                @Override
                public void searchResultExits(EZProbeDeviceInfoResult result, String id) {
                    modifyDevice(true);
                }

                @Override
                public void searchResultOtherExits(EZProbeDeviceInfoResult result, String id) {
                    modifyDevice(true);
                }

                @Override
                public void searchResultNoExit(EZProbeDeviceInfoResult result, String id) {
                    modifyDevice(true);
                }

                @Override
                public void searchResultOffLine(EZProbeDeviceInfoResult result, String id) {
                    modifyDevice(true);
                }

                @Override
                public void searchResultError() {
                    modifyDevice(true);
                }
            });


        } else {
            // With false, the dialog is closed and RESULT_OK is returned immediately.
            closeDialog();
            setResult(RESULT_OK);
            finish();
        }

    }


}
