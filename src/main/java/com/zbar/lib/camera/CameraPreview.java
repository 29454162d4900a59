/*
 * Shows a camera preview inside a FrameLayout and feeds its frames to a CameraScanAnalysis, which
 * passes results to the ScanCallback set on it. Preview needs two things: start must have opened
 * the camera, and the SurfaceView's surface must exist. Whichever happens second calls
 * startPreview, with mCamera and mSurfaceReady recording which has happened. Both stop and
 * surfaceDestroyed detach the frame callback and stop the preview, but only stop releases the
 * camera.
 */
package com.zbar.lib.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * 扫码的相机预览：start打开后置相机并开始预览和识别，识别出的内容交给ScanCallback，stop关闭相机。
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView mSurfaceView;
    private final CameraScanAnalysis mPreviewCallback = new CameraScanAnalysis();
    private Camera mCamera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. When the surface already exists,
     * start begins the preview at once; otherwise surfaceCreated does it later.
     */
    private boolean mSurfaceReady;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScanCallback(ScanCallback callback) {
        mPreviewCallback.setScanCallback(callback);
    }

    /**
     * 打开相机开始扫描
     *
     * @return 相机打不开时为false
     */
    public boolean start() {
        if (mCamera == null) {
            try {
                // Camera.open with no argument opens the first back-facing camera and returns null
                // when there is none. A camera already in use throws instead, and both cases end
                // in false.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mCamera = null;
            }
            if (mCamera == null) {
                return false;
            }
        }
        // Runs on every successful call, including one where the camera was already open from an
        // earlier start.
        mPreviewCallback.onStart();
        if (mSurfaceReady) {
            startPreview(mSurfaceView.getHolder());
        }
        return true;
    }

    /**
     * 停止扫描，关闭相机
     */
    public void stop() {
        // Runs even when no camera is open.
        mPreviewCallback.onStop();
        if (mCamera != null) {
            try {
                // The callback is cleared before stopPreview so that no further frames reach the
                // analysis. release below still runs when either call throws.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            // Rotates only what is drawn on the surface; the byte frames given to the preview
            // callback keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            // A single autofocus pass with no callback once the preview runs. A failure anywhere
            // in this block is only printed.
            mCamera.autoFocus(null);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // On a size or format change the preview is stopped and set up again on the same holder.
        // Without an open camera nothing happens.
        if (mCamera != null && holder.getSurface() != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open here, so a later surfaceCreated can restart the preview without
        // another call to start.
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
