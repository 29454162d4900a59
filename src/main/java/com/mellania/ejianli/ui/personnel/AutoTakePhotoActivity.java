/*
 * Takes a face photo without any tap. Once the surface exists it opens a camera, front-facing when
 * there is one, starts a portrait preview and schedules takePicture after TAKE_DELAY. The JPEG
 * bytes are written to a new file in the cache directory, and onPhotoTaken returns its path; a
 * failed write shows a toast, clears taking and restarts the preview, which schedules another
 * shot. The taking flag keeps a second capture from starting while one is pending. releaseCamera
 * runs when the surface is destroyed and in onDestroy, and cancels the pending shot before
 * releasing the camera.
 */
package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自动拍摄人脸照片：打开前置相机预览，对准人脸后自动拍照，
 * 照片存为jpg，以 RESULT_OK 返回，"picPath" 为照片路径。
 */
public class AutoTakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * 预览开始后等待多久自动拍照（毫秒）
     */
    private static final long TAKE_DELAY = 2000;

    /**
     * null before opening and after releaseCamera; every use checks for null first.
     */
    protected Camera camera;
    protected SurfaceView sv_camera;
    protected TextView tv_hint;
    /**
     * Created on the thread running the activity's construction, so posted shots run there as
     * well.
     */
    protected final Handler handler = new Handler();
    /**
     * true from the capture request until a failed save resets it, which blocks overlapping shots.
     */
    private boolean taking;

    private final Runnable takePicture = new Runnable() {
        @Override
        public void run() {
            // A shot that fires after release, or while a capture is pending, does nothing.
            if (camera == null || taking) {
                return;
            }
            taking = true;
            try {
                // Only the third callback, which receives the JPEG data, is given; no shutter or
                // raw callback is used.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera c) {
                        String path = savePicture(data);
                        if (path == null) {
                            ToastUtils.shortgmsg(context, "拍照失败，请重试");
                            taking = false;
                            // Taking a picture stops the preview, so it is restarted here, and
                            // startPreview schedules the next try after TAKE_DELAY.
                            startPreview();
                        } else {
                            onPhotoTaken(path);
                        }
                    }
                });
            } catch (RuntimeException e) {
                // The flag is cleared so a later run can try again; no new shot is scheduled here.
                e.printStackTrace();
                taking = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_auto_take_photo);
        setBaseTitle("人脸拍摄");
        sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setText("请正对屏幕，保持不动");
        sv_camera.getHolder().addCallback(this);
    }

    /**
     * 打开前置相机，没有前置相机时用默认相机
     */
    private void openCamera() {
        // Keeps an already-open camera, so a second call does not open another one.
        if (camera != null) {
            return;
        }
        try {
            // Stays -1 when no camera faces the front; the first front-facing index found wins.
            int front = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                    break;
                }
            }
            // Camera.open() with no argument opens the first back-facing camera and can return
            // null, which the check below also covers.
            camera = front >= 0 ? Camera.open(front) : Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        if (camera == null) {
            ToastUtils.shortgmsg(context, "无法打开相机");
            // Without a camera the screen closes with no result set.
            finish();
        }
    }

    protected void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            // A fixed 90-degree turn shows the preview upright in portrait; it is not computed
            // from the device's rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(sv_camera.getHolder());
            camera.startPreview();
            // Each successful start posts exactly one delayed shot.
            handler.postDelayed(takePicture, TAKE_DELAY);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private String savePicture(byte[] data) {
        // Uses external cache storage when available, otherwise the internal cache directory.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A millisecond timestamp in the name, as in face_<millis>.jpg, keeps successive shots
        // from overwriting each other.
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            // The path is returned only after the write succeeds; an error on close is logged and
            // does not change the result.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 拍好照片：返回照片路径
     */
    protected void onPhotoTaken(String path) {
        Intent intent = new Intent();
        intent.putExtra("picPath", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void releaseCamera() {
        // The pending shot is removed first, so it cannot run against a released camera.
        handler.removeCallbacks(takePicture);
        if (camera != null) {
            try {
                // stopPreview may throw; the exception is caught so release still runs.
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera must be opened first, because startPreview does nothing while camera is null.
        openCamera();
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Also runs after surfaceDestroyed; the second time it only removes callbacks, since
        // camera is already null.
        releaseCamera();
        super.onDestroy();
    }
}
