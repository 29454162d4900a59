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

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zbar.lib.camera.CameraPreview;
import com.zbar.lib.camera.ScanCallback;

import java.util.List;

/**
 * 扫一扫：用相机识别二维码。
 * extra "isSkipPage" 为false时把识别出的内容放在 "urlPath" 中返回（RESULT_OK）；
 * 默认为true，识别出网址时用浏览器打开，其它内容提示后继续扫描。返回键也以RESULT_OK和"urlPath"返回。
 */
public class CaptureActivity extends BaseActivity {

    private CameraPreview mPreviewView;
    private RelativeLayout mScanCropView;
    private ImageView mScanLine;
    private ValueAnimator mScanAnimator;
    private boolean isSkipPage = true;
    private String urlPath;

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
        if (mScanAnimator != null) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the scan line moves over the crop area, whose size is known once the window has focus
        if (mScanAnimator == null) {
            int cropHeight = mScanCropView.getMeasuredHeight() - 25;
            mScanAnimator = ObjectAnimator.ofFloat(mScanLine, "translationY", 0, cropHeight).setDuration(3000);
            mScanAnimator.setInterpolator(new LinearInterpolator());
            mScanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mScanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            startScan();
        }
    }

    private void startScan() {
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

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("urlPath", urlPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }
}
