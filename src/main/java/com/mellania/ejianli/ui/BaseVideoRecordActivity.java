package com.mellania.ejianli.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.StringUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records camera video with microphone audio to an MP4 file. On stop it returns the file's path to
 * the caller in the "filePath" extra with RESULT_OK, then finishes.
 */
public class BaseVideoRecordActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private static final String TAG = "medaiRecord";
    private Button mStart_bt;
    private Button mStop_bt;
    private MediaRecorder mRecorder = null;
    private Camera mCamera;
    private SurfaceView mSurfaceview = null;
    private SurfaceHolder mSurfaceHolder = null;
    private String filePath;
    private Chronometer chronometer;
    private String prefix;

    private String mPermissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_vidio_record);

        // 设置标题
        setBaseTitle("录像");


        // The optional "prefix" extra starts the output file name. It falls back to "2_" when the
        // extra is missing or empty.
        prefix = getIntent().getStringExtra("prefix");

        if (StringUtil.isNullOrEmpty(prefix)) {
            prefix = "2_";
        }


        mStart_bt = (Button) findViewById(R.id.start_bt);
        mStop_bt = (Button) findViewById(R.id.stop_bt);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        chronometer.setVisibility(View.GONE);
        mStart_bt.setOnClickListener(this);
        mStop_bt.setOnClickListener(this);

        mSurfaceview = (SurfaceView) findViewById(R.id.surfaceView1);
        SurfaceHolder holder = mSurfaceview.getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are what older Android versions need for a camera preview; newer
        // versions ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        PermissionUtils.applyReadWritePermission(BaseVideoRecordActivity.this,PermissionUtils.READ_WRITE_EXTERNAL);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.stop_bt:
                chronometer.stop();
                stop();
                break;
            case R.id.start_bt:
                // Recording starts here only when the storage check returns true. Its request code
                // sends a later grant back to applyCamera in onRequestPermissionsResult.
                if (PermissionUtils.applyReadWritePermission(BaseVideoRecordActivity.this,PermissionUtils.READ_WRITE_EXTERNAL)) {
                    applyCamera();
                }
                break;
        }
    }

    private void applyCamera() {
        // Because of the &&, the camera request is made only after the audio check
        // returns true.
        if (PermissionUtils.applyRecordAudioPermission(BaseVideoRecordActivity.this, PermissionUtils.RECORD_AUDIO) && PermissionUtils.applyCameraPermission(BaseVideoRecordActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {

            init();
        }
    }

    /**
     * The timer base is taken right after start(), so the chronometer counts from 00:00 when
     * recording begins.
     */
    private void init() {
        start();
        if (mRecorder == null) {
            return;
        }
        // 定时器
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

    }

    /**
     * Only grantResults[0] is checked. A grant for 123 resumes at applyCamera, and a grant for 100
     * skips straight to init.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyCamera();
        } else if (requestCode == PermissionUtils.CAMERA_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init();
        } else if (requestCode == PermissionUtils.CAMERA_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_DENIED) {

            Toast.makeText(this, "被永久拒绝授权，请手动授予拍摄权限", Toast.LENGTH_SHORT).show();

        } else if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_DENIED) {

            Toast.makeText(this, "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * This does nothing unless a recorder exists. The recorder is released before the camera.
     */
    private void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // When stop() throws a RuntimeException, a fresh recorder is swapped in so that
                // reset() and release() below still run on a usable object.
                mRecorder = null;
                mRecorder = new MediaRecorder();
            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

            Intent intent = new Intent();
            intent.putExtra("filePath", filePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * This guard stops a second tap on start from opening the camera a second time.
     */
    private void start() {
        if (mRecorder != null) {
            Log.e(TAG, "starting");
            return;
        }
        mRecorder = new MediaRecorder();
        mCamera = Camera.open();
        Camera.Parameters parameters = mCamera.getParameters();
        mCamera.setDisplayOrientation(90);
        mCamera.setParameters(parameters);
        mCamera.stopPreview();
        // The camera must be unlocked before setCamera, or MediaRecorder cannot take control of
        // it.
        mCamera.unlock();

        mRecorder.setCamera(mCamera);
        // 这两项需要放在setOutputFormat之前
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Set output file format
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        // 这两项需要放在setOutputFormat之后
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        mRecorder.setVideoSize(1280, 720);
        mRecorder.setVideoFrameRate(30);
        // 4 * 1024 * 1000 = 4,096,000 bits per second, about 4.1 Mbit/s, for 1280x720 at 30 fps.
        mRecorder.setVideoEncodingBitRate(4 * 1024 * 1000);
        // mSurfaceHolder is set only by the surface callbacks, so start() must run after
        // surfaceCreated and before surfaceDestroyed.
        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/vidio";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // For example, <external storage>/dhyt/vidio/2_<current millis>.mp4. The millisecond stamp
        // keeps successive recordings from overwriting each other.
        filePath = path + "/" + prefix + System.currentTimeMillis() + ".mp4";
        mRecorder.setOutputFile(filePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseAfterFailure();
        } catch (IOException e) {
            e.printStackTrace();
            releaseAfterFailure();
        }
    }

    private void releaseAfterFailure() {
        mRecorder.reset();
        mRecorder.release();
        mRecorder = null;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceview = null;
        mSurfaceHolder = null;
    }
}
