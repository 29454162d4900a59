/*
 * Scans QR codes with the camera and routes each result to a material screen or to a view for a
 * link. The scan-line animator is built once in onWindowFocusChanged, when the crop view has a
 * measured height, and its presence tells onResume whether scanning may restart after a pause;
 * every start goes through a camera permission request first. A scan result stops the preview and
 * animation and hands the text to handleDecode, which decrypts codes carrying the fixed show
 * prefix and opens the matching detail activity by the id marker found. The last raw text opened
 * as a link is returned to the caller in urlPath when Back is pressed.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ScanLogin;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.util.DesUtils;
import com.mellania.utils.ToastUtils;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class MaterialShigongfangCaptureActivity extends BaseActivity {

    /**
     * Vibration length in milliseconds used by playBeepSoundAndVibrate.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Left and right channel volume of the beep player, where 1.0 is full volume.
     */
    private static final float BEEP_VOLUME = 0.5f;
    private boolean hasSurface;
    /**
     * Gates both creating the beep player in initBeepSound and playing it in
     * playBeepSoundAndVibrate.
     */
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    private CameraPreview mPreviewView;
    private RelativeLayout mScanCropView;
    private ImageView mScanLine;
    /**
     * Null until the first window focus change; onResume and stopScan use that null check to tell
     * whether it has been built yet.
     */
    private ValueAnimator mScanAnimator;
    boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_new_qr_scan);
        setBaseTitle("物料接收/归还");
        fetchIntent();
        mPreviewView = findViewById(R.id.capture_preview);
        mScanCropView = findViewById(R.id.capture_crop_view);
        mScanLine = findViewById(R.id.capture_scan_line);
        // Results are delivered to resultCallback; scanning itself only begins once
        // onWindowFocusChanged builds the animator.
        mPreviewView.setScanCallback(resultCallback);
    }


    private boolean isSkipPage = true;
    private void fetchIntent(){
        // Keeps the current value, true, when the caller passes no isSkipPage extra.
        isSkipPage = getIntent().getBooleanExtra("isSkipPage", isSkipPage);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the animator is still null and onWindowFocusChanged starts the scan; on
        // later resumes it exists, so scanning restarts here after onPause stopped it.
        if (mScanAnimator != null) {
            startScanUnKnowPermission();
        }
        // Creates the beep player lazily; it does nothing once a player exists.
        initBeepSound();
    }

    @Override
    public void onPause() {
        // Stops the preview and animation before the activity leaves the foreground; onResume
        // starts them again.
        stopScan();
        super.onPause();

    }

    private void startScanUnKnowPermission() {
        // Every start asks AndPermission for CAMERA: on grant the preview starts, on denial the
        // library's settings dialog is shown and no scanning happens.
        AndPermission.with(this).permission(Manifest.permission.CAMERA).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                startScanWithPermission();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                AndPermission.defaultSettingDialog(context).show();
            }
        }).start();
    }

    private void startScanWithPermission() {
        // start() reports whether the camera preview could open; the line animates only when it
        // did, otherwise a non-cancelable dialog offers just the button that finishes the
        // activity.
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
                    })
                    .show();
        }
    }

    private void stopScan() {
        // the animator only exists once the window has gained focus
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
        }
        // The preview is stopped even when no animator exists yet.
        mPreviewView.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Built only once, on the first focus change, because the crop view's measured height is
        // needed for the travel distance.
        if (mScanAnimator == null) {
            // The line stops 25 pixels short of the crop bottom: a crop view 600 pixels high gives
            // a sweep from 0 to 575.
            final int cropHeight = mScanCropView.getMeasuredHeight() - 25;

            mScanAnimator = ObjectAnimator.ofFloat(mScanLine, "translationY", 0, cropHeight).setDuration(3000);
            mScanAnimator.setInterpolator(new LinearInterpolator());
            // Infinite repeats in REVERSE mode move the line down over 3 seconds, back up over 3,
            // and so on until cancel.
            mScanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mScanAnimator.setRepeatMode(ObjectAnimator.REVERSE);

            startScanUnKnowPermission();
        }
    }

    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            // Preview and animation stop before handling; they restart in onResume when this
            // screen comes back, or in handleDecode when a link cannot be opened.
            stopScan();

            Log.e("TAG",""+result);

            handleDecode(result);
        }
    };

    private String status = null;

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start() plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The descriptor is closed once the data source is set and prepare runs
                // synchronously; any IOException drops the player, so playBeepSoundAndVibrate
                // skips the sound.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private String urlPath;

    public void handleDecode(String str) {
        playBeepSoundAndVibrate();
        if (str != null) {
           Log.i("saomiao",str.toString());
            // Codes containing the fixed show address carry an encrypted payload after that
            // prefix; the key markers below are searched for in the decrypted text.
            final String CODE_URL = "http://www.company.example/show/";
            final String apply_id = "apply_id=";
            final String order_id = "order_id=";
            final String distribution_id = "distribution_id=";
            final String transfer_id = "transfer_id=";

            boolean isNotHtml = false;
            // isNotHtml is true when the prefix appears nowhere in the text; such codes skip
            // decryption and are opened as a URI directly.
            if(!str.contains(CODE_URL)){
                isNotHtml =true;
            }

            if(!isNotHtml){
                // Only the first occurrence of the prefix is removed before the rest is decrypted
                // with DesUtils.
                String decoded = DesUtils.decryptDES(str.replaceFirst(CODE_URL,""),"CHANGEME");
                // Markers are tested in the order distribution_id, apply_id, transfer_id, so a
                // payload holding more than one goes to the first match.
                if(decoded.contains(distribution_id)){
                    // Removing the marker text leaves the id: distribution_id=57 gives 57, and any
                    // other text in the payload stays in the id.
                    String dis_id = decoded.replace(distribution_id,"");
                    Intent intent = new Intent(context, MaterialOrderDetailsActivity.class);
                    intent.putExtra("status", "2");
                    intent.putExtra("distribution_id", dis_id);
                    startActivity(intent);

                }else if(decoded.contains(apply_id)){

                    // The apply payload holds two parts joined by &&, apply first:
                    // apply_id=12&&order_id=34 yields ap_id 12 and ord_id 34.
                    String[] ids = decoded.split("&&");

                    String ap_id = ids[0].replace(apply_id,"");
                    String ord_id = ids[1].replace(order_id,"");

                    Intent intent = new Intent(context, MaterialApplyDetaisActivity.class);
                    intent.putExtra("apply_id", ""+ap_id);
                    intent.putExtra("order_id", ""+ord_id);
                    intent.putExtra("comeFrom", "扫一扫");
                    intent.putExtra("pageType", 4);
                    startActivity(intent);
                }else if(decoded.contains(transfer_id)) {
                    String ship_id = decoded.replace(transfer_id,"");
                    Intent intent = new Intent(context, MyMaterialOrderActivity.class);
                    intent.putExtra("transfer_id", ship_id);
                    startActivity(intent);
                }else{
                    // A decrypted payload with no known marker falls back to opening the raw
                    // scanned text as a URI, recording it in urlPath for the result sent on Back.
                    urlPath = str;
                    try {
                        Uri uri = Uri.parse(str);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }catch (Exception e){
                        ToastUtils.show("二维码无效");
                        startScanUnKnowPermission();
                    }
                }
            }else {
                // Codes without the prefix are handled the same way as the unmatched case above.
                urlPath = str;
                try {
                    Uri uri = Uri.parse(str);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }catch (Exception e){
                    ToastUtils.show("二维码无效");
                    startScanUnKnowPermission();
                }
            }
        }
    }
    /**
     * 返回键监听
     *
     * @param keyCode 按键值
     * @param event   按键事件
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) is turned into onBackPressed and
        // consumed; held-key repeats and other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键点击
     */
    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, with urlPath null unless a scanned link was opened in
        // handleDecode.
        Intent intent = new Intent();
        intent.putExtra("urlPath",urlPath);
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Posts a JSON body with the uuid (the URL with the scan address prefix removed) and status 0
     * to the scan-login endpoint, using the saved token; on errcode 200 it opens ScanLogin with
     * the same uuid and finishes this screen, and a network failure shows a timeout toast.
     */
    private void scanLogin(String urlPath,String project_group_id){
        String text = ConstantUtils.scanLogin;
        final String token = SpUtils.getInstance(MaterialShigongfangCaptureActivity.this).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams(HTTP.UTF_8);
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", urlPath.replaceAll("http://www.company.example/scan/",""));
        map.put("status", "0");
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("tag", "0       "+urlPath.replaceAll("http://www.company.example/scan/",""));
        utils.send(HttpRequest.HttpMethod.POST, text,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("tag", responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            // msg is read only for its presence; a response without it throws into
                            // the catch below.
                            object.getString("msg");
                            // A non-numeric errcode throws and is swallowed by the catch, and like
                            // any code other than 200 it produces no feedback.
                            int i=  Integer.parseInt(errcode);
                            if (i == 200) {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(MaterialShigongfangCaptureActivity.this.context, "扫描成功，请确认登录！");
                                Intent intent = new Intent(context, ScanLogin.class);
                                intent.putExtra("uuid",urlPath.replaceAll("http://www.company.example/scan/",""));
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("tag", msg);
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(getApplicationContext(), "二维码超时，登陆失败，请刷新页面！");
                    }
                });
    }

}
