// Stands in for com.videogo.openapi.EZPlayer of the EZVIZ SDK (not served by any registry; the real
// one is native): no device can be reached here, so starting the live view sends the handler the
// play-failed message (MSG_REALPLAY_PLAY_FAIL with an ErrorInfo) and no picture can be captured.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

public class EZPlayer {
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        if (handler != null) {
            ErrorInfo errorInfo = new ErrorInfo(BaseException.SERVICE_NOT_AVAILABLE,
                    "device " + deviceSerial + " channel " + cameraNo + " cannot be reached");
            handler.obtainMessage(MSG_REALPLAY_PLAY_FAIL, errorInfo).sendToTarget();
        }
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public void release() {
        handler = null;
        surfaceHolder = null;
    }

    /**
     * 没有画面, 返回 null
     */
    public Bitmap capturePicture() {
        return null;
    }
}
