/*
 * Scans QR codes through CameraPreview and routes each decoded text. onWindowFocusChanged builds
 * the scan-line animator once the crop area is measured and starts the first scan; after that,
 * onResume restarts scanning and onPause stops it. startScan asks for camera permission before
 * starting the preview and the animation. resultCallback stops scanning and hands the text to
 * handleDecode. Depending on isSkipPage, handleDecode returns the text, reports a login code
 * through scanLogin, opens a web address, or shows a toast and scans again.
 */
package com.zbar.lib;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ScanLogin;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zbar.lib.camera.CameraPreview;
import com.zbar.lib.camera.ScanCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 扫一扫：用相机识别二维码。
 * extra "isSkipPage" 为false时把识别出的内容放在 "urlPath" 中返回（RESULT_OK）；
 * 默认为true：网页登录码（…/scan/uuid）先报给服务器（scanLogin），成功后到 ScanLogin 确认；其它网址用浏览器打开，
 * 其它内容提示后继续扫描。返回键也以RESULT_OK和"urlPath"返回。
 */
public class CaptureActivity extends BaseActivity {

    private CameraPreview mPreviewView;
    private RelativeLayout mScanCropView;
    private ImageView mScanLine;
    private ValueAnimator mScanAnimator;
    /**
     * Defaults to true when the caller passes no extra.
     */
    private boolean isSkipPage = true;
    private String urlPath;
    /** 网页登录二维码的路径，其后是登录的 uuid */
    private static final String SCAN_PATH = "/scan/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_new_qr_scan);
        setBaseTitle("扫一扫");
        isSkipPage = getIntent().getBooleanExtra("isSkipPage", isSkipPage);
        mPreviewView = (CameraPreview) findViewById(R.id.capture_preview);
        mScanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        mScanLine = (ImageView) findViewById(R.id.capture_scan_line);
        mPreviewView.setScanCallback(resultCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the animator doesn't exist yet; onWindowFocusChanged starts that
        // first scan instead.
        if (mScanAnimator != null) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        // Stops the animation and the camera preview before the activity is paused.
        stopScan();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the scan line moves over the crop area, whose size is known once the window has focus
        if (mScanAnimator == null) {
            // The line travels from 0 to the crop height minus 25: a crop area 600 high gives 575.
            int cropHeight = mScanCropView.getMeasuredHeight() - 25;
            // Three seconds per pass, linear, repeating forever in reverse, so the line sweeps
            // down and back.
            mScanAnimator = ObjectAnimator.ofFloat(mScanLine, "translationY", 0, cropHeight).setDuration(3000);
            mScanAnimator.setInterpolator(new LinearInterpolator());
            mScanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mScanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            startScan();
        }
    }

    private void startScan() {
        // Once permission is granted, the preview is started; if it can't start, a non-cancelable
        // dialog closes the screen. A denial shows the library's settings dialog.
        AndPermission.with(this).permission(Manifest.permission.CAMERA).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (mPreviewView.start()) {
                    mScanAnimator.start();
                } else {
                    new AlertDialog.Builder(CaptureActivity.this)
                            .setTitle(R.string.camera_failure)
                            .setMessage(R.string.camera_hint)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                AndPermission.defaultSettingDialog(CaptureActivity.this).show();
            }
        }).start();
    }

    private void stopScan() {
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
        }
        mPreviewView.stop();
    }

    private final ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            // Scanning stops first, so no second result arrives while this one is handled.
            stopScan();
            handleDecode(result);
        }
    };

    private void handleDecode(String result) {
        urlPath = result;
        if (!isSkipPage) {
            returnResult();
            return;
        }
        // Everything after the first "/scan/" is taken as the uuid: a text ending "x/scan/abc"
        // gives "abc".
        int scan = result.indexOf(SCAN_PATH);
        if (scan >= 0) {
            scanLogin(result.substring(scan + SCAN_PATH.length()));
            return;
        }
        // Any other http or https text opens in a viewer app. If starting that throws, it falls
        // through to the invalid-code toast and a new scan.
        if (result.startsWith("http://") || result.startsWith("https://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        ToastUtils.shortgmsg(context, "二维码无效");
        startScan();
    }

    private void scanLogin(final String uuid) {
        // Posts the JSON body {"uuid": ..., "status": "0"} with the saved token in the
        // Authorization header.
        RequestParams params = new RequestParams(HTTP.UTF_8);
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("status", "0");
        try {
            params.setBodyEntity(new StringEntity(new Gson().toJson(map), HTTP.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ConstantUtils.scanLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // errcode comes back as text and is compared as an int. 200 opens ScanLogin
                    // with the uuid and closes this screen; any other code shows a toast and scans
                    // again. A body that fails to parse is caught and printed.
                    if (Integer.parseInt(new JSONObject(responseInfo.result).getString("errcode")) == 200) {
                        ToastUtils.shortgmsg(context, "扫描成功，请确认登录！");
                        startActivity(new Intent(context, ScanLogin.class).putExtra("uuid", uuid));
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "二维码超时，登陆失败，请刷新页面！");
                        startScan();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(getApplicationContext(), "二维码超时，登陆失败，请刷新页面！");
            }
        });
    }

    /**
     * urlPath holds the last decoded text, or null if nothing was scanned yet.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("urlPath", urlPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK with urlPath instead of a cancel, so callers check urlPath
        // for null.
        returnResult();
    }
}
