// Stands in for com.videogo.openapi.EZOpenSDK of the EZVIZ SDK (not served by any registry; the
// real one is native): the EZVIZ cloud and its devices cannot be reached here, so a probe finds no
// device (DEVICE_NOT_EXIST), device calls throw BaseException, players fail to play and Wi-Fi
// configuration reports OnError (on the main thread).
package com.videogo.openapi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

public class EZOpenSDK {
    private static final EZOpenSDK instance = new EZOpenSDK();
    private String appKey;
    private String accessToken;

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public static boolean initLib(Application application, String appKey) {
        instance.appKey = appKey;
        return true;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        return new EZProbeDeviceInfoResult(null, new BaseException(BaseException.DEVICE_NOT_EXIST,
                "device " + deviceSerial + " not found"));
    }

    public boolean addDevice(String deviceSerial, String verifyCode) throws BaseException {
        throw new BaseException(BaseException.DEVICE_NOT_EXIST, "device " + deviceSerial + " not found");
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        throw new BaseException(BaseException.DEVICE_NOT_EXIST, "device " + deviceSerial + " not found");
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        throw new BaseException(BaseException.SERVICE_NOT_AVAILABLE, "device " + deviceSerial + " cannot be reached");
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public EZPlayer createPlayerWithUserId(int userId, int channelNo, int streamType) {
        return new EZPlayer(String.valueOf(userId), channelNo);
    }

    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          final APWifiConfig.APConfigCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.OnError(BaseException.SERVICE_NOT_AVAILABLE);
            }
        });
    }

    public void stopAPConfigWifiWithSsid() {
    }
}
