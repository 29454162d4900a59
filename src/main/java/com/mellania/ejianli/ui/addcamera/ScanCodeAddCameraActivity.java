package com.mellania.ejianli.ui.addcamera;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ScanLogin;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zbar.lib.camera.CameraPreview;
import com.zbar.lib.camera.ScanCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Scanner screen. The camera preview decodes a code, and the text is handed to
 * AddCameraDeviceActivity as "serialnum". When that screen or the manual-entry screen returns
 * RESULT_OK, this one closes with RESULT_OK too.
 */
public class ScanCodeAddCameraActivity extends BaseActivity {
    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.5F;
    private CameraPreview mPreviewView;
    private RelativeLayout mScanCropView;
    private ImageView mScanLine;
    private ValueAnimator mScanAnimator;
    private boolean hasSurface;
    private boolean playBeep;
    private boolean vibrate;
    private String urlPath;
    private static final int UPDATE_DATA = 1;

    private String status = null;
    private boolean isSkipPage = true;
    boolean flag = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_add_camera_qr_scan);
        setBaseTitle("扫描二维码");
        fetchIntent();

        mPreviewView = (CameraPreview) findViewById(R.id.capture_preview);
        mScanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        mScanLine = (ImageView) findViewById(R.id.capture_scan_line);
        mPreviewView.setScanCallback(resultCallback);
        setRight1ResouceId(R.drawable.img_edit_serial);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // Keeps the default of true when the caller passes no "isSkipPage" extra.
        isSkipPage = intent.getBooleanExtra("isSkipPage", isSkipPage);
    }

    //手动输入序列号界面
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, EditSerialNumberActivity.class);
        // Uses request code 1, the same as handleDecode, so onActivityResult handles both screens
        // alike.
        startActivityForResult(intent, UPDATE_DATA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animator only exists after the first window focus, because it needs the measured
        // crop height. Until then onWindowFocusChanged starts the scan itself, so starting here as
        // well would ask for the camera permission twice.
        if (mScanAnimator != null) {
            startScanUnKnowPermission();
        }
        initBeepSound();
    }


    @Override
    public void onPause() {
        // Stops camera and animation before super whenever the screen leaves the foreground;
        // onResume starts them again.
        stopScan();
        super.onPause();
    }

    private void startScanUnKnowPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int i, List<String> list) {
                        startScanWithPermission();
                    }

                    @Override
                    public void onFailed(int i, List<String> list) {
                        AndPermission.defaultSettingDialog(ScanCodeAddCameraActivity.this).show();
                    }
                }).start();
    }

    private void startScanWithPermission() {
        // A false return means the camera could not be opened. The dialog cannot be cancelled, so
        // its button, which closes the screen, is the only way out.
        if (mPreviewView.start()) {
            mScanAnimator.start();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.camera_failure)
                    .setMessage(R.string.camera_hint)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    private void stopScan() {
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
        }
        mPreviewView.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Built once, on first focus, because the crop view has no measured height during
        // onCreate. For example, a 500 px crop gives a line travel of 475 px.
        if (mScanAnimator == null) {
            final int LENGTH_OFFSET = 25;
            int cropHeight = mScanCropView.getMeasuredHeight();
            int translation = cropHeight - LENGTH_OFFSET;
            // Each sweep takes 3000 ms. INFINITE repeat with REVERSE moves the line down and back
            // up without end.
            mScanAnimator = ObjectAnimator.ofFloat(mScanLine, "translationY", 0, translation).setDuration(3000);
            mScanAnimator.setInterpolator(new LinearInterpolator());
            mScanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mScanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            startScanUnKnowPermission();
        }
    }

    private void initBeepSound() {
        // Only one player is ever created; later resumes reuse it.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // setDataSource has already read the descriptor's offset and length, so it can be
                // closed here.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped. Scans then go without sound, and the next
                // resume tries to build it again.
                mediaPlayer = null;
            }
        }
    }

    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {

            // Stops the preview first so it does not keep decoding while the next screen opens.
            stopScan();
            Log.e("TAG", result + "");
            String[] data = result.split("\n");
            handleDecode(result);

        }
    };
    private MediaPlayer mediaPlayer;
    private final OnCompletionListener beepListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the same prepared player can beep again on the next scan.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void handleDecode(String result) {
        playBeepSoundAndVibrate();
        // The decoded text is passed on unchanged as the serial number, with no trimming or
        // parsing.
        if (null != result) {

            Intent intent = new Intent(this, AddCameraDeviceActivity.class);
            intent.putExtra("serialnum", result.toString());
            intent.putExtra("step", 1);
            startActivityForResult(intent, UPDATE_DATA);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns this screen's own starting intent as the result data.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press, not to key auto-repeat while the key
        // is held.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();

            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Back also reports RESULT_OK, with urlPath as it stands.
        data.putExtra("urlPath", urlPath);
        setResult(RESULT_OK, data);
        finish();

    }


    private void scanLogin(String uuid, String s2) {
        String scanlgoinUrl = ConstantUtils.scanLogin;
        SpUtils spUtils = SpUtils.getInstance(this);
        String token = spUtils.get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        Map<String, String> pramas = new HashMap<String, String>();
        // Removes the scan host prefix so only the uuid is sent. The same stripping is repeated
        // for the log line and for the extra passed to ScanLogin.
        pramas.put("uuid", uuid.replaceAll("http://www.scanhost.example/scan/", ""));
        pramas.put("status", 0 + "");
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(pramas), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("tag", "0       " + uuid.replaceAll("http://www.scanhost.example/scan/", ""));
        httpUtils.send(HttpRequest.HttpMethod.POST, scanlgoinUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errocode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // errcode arrives as a string. A non-numeric value throws into the catch
                    // below, and the screen stays open.
                    if (Integer.parseInt(errocode) == 200) {
                        ToastUtils.shortgmsg(ScanCodeAddCameraActivity.this, "扫描成功，请确认登录！");
                        Intent in = new Intent(ScanCodeAddCameraActivity.this, ScanLogin.class);
                        in.putExtra("uuid", uuid.replaceAll("http://www.scanhost.example/scan/", ""));
                        startActivity(in);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("tag", s);
                ToastUtils.shortgmsg(getApplicationContext(), "二维码超时，登陆失败，请刷新页面！");
            }
        });
    }
}
