package com.mellania.ejianli.ui.addcamera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.utils.UtilLog;
import com.prironor.photopicker.utils.LogUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

/**
 * Wraps EZOpenSDK for setting the token, looking up a device by serial number and adding devices.
 */
public class YsSdkUtil {

    private static YsSdkUtil ysSdkUtil = new YsSdkUtil();

    private YsSdkUtil() {
    }

    /**
     * The instance is already created when the class loads, so the null check only matters if the
     * field were cleared.
     */
    public static synchronized YsSdkUtil getInstance() {
        if (ysSdkUtil == null) {
            ysSdkUtil = new YsSdkUtil();
        }
        return ysSdkUtil;
    }

    public void steToken(String s) {
        LogUtils.e("eeee", s);
        EZOpenSDK.getInstance().setAccessToken(s);
    }


    /**
     * Runs on a new thread, and every callback is called on that thread rather than the UI thread,
     * so receivers must switch threads before touching views. If the probe returns null, no
     * callback is made at all.
     */
    public void searchCameraBySN(final Context context, final String erialnum, final SearchCameraBySNInterface searchCameraBySNInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseException exception;

                EZProbeDeviceInfoResult probeDeviceInfo = EZOpenSDK.getInstance().probeDeviceInfo(erialnum, "");
                if (probeDeviceInfo == null) return;
                if (probeDeviceInfo.getEZProbeDeviceInfo() != null) {
                    UtilLog.e("EZProbeDeviceInfoResult", "" + probeDeviceInfo.getEZProbeDeviceInfo().getSubSerial());
                    UtilLog.e("EZProbeDeviceInfoResult", "" + probeDeviceInfo.getEZProbeDeviceInfo().getFullSerial());
                }
                // No exception means the device was found and can be added.
                if ((exception = probeDeviceInfo.getBaseException()) == null) {
                    searchCameraBySNInterface.searchResultSuccess(probeDeviceInfo, "设备在线");
                    UtilLog.e("tag", "可以添加");
                    return;
                } else {
                    UtilLog.e("info", exception.getErrorCode() + "----" + exception.getErrorInfo());

                    // Each listed error code leads to exactly one callback. Any other code goes to
                    // searchResultError.
                    switch (exception.getErrorCode()) {
                        case 120002:
                            //设备不存在
                            UtilLog.e("info", "120002");
                            searchCameraBySNInterface.searchResultNoExit(probeDeviceInfo, "设备不存在");
                            break;
                        case 120020:
                            UtilLog.e("info", "，设备在线 ，已经被自己添加");
                            searchCameraBySNInterface.searchResultExits(probeDeviceInfo, "设备在线");
                            break;
                        case 120022:
                            //设备在线，已经被别的用户添加
                            UtilLog.e("info", "，设备在线 ，已经被别的用户添加");
                            searchCameraBySNInterface.searchResultOtherExits(probeDeviceInfo, "设备在线 ，已经被别的用户添加");
                            break;
                        case 120023:
                            UtilLog.e("info", "设备不在线，未被用户添加");
                            // falls through to the offline handling
                        case 120029:
                            UtilLog.e("info", "，设备不在线 ，已经被自己添加");
                            searchCameraBySNInterface.searchResultOffLine(probeDeviceInfo, "设备不在线");
                            break;
                        // Offline-and-taken-by-another goes through the same callback and message
                        // as 120022, so receivers cannot tell the two apart.
                        case 120024:
                            //设备不在线，已经被别的用户添加
                            UtilLog.e("info", "，设备不在线 ，已经被别的用户添加");
                            searchCameraBySNInterface.searchResultOtherExits(probeDeviceInfo, "设备在线 ，已经被别的用户添加");
                            break;
                        default:
                            searchCameraBySNInterface.searchResultError(
                            );
                            break;
                    }
                }
            }
        }).start();

    }

    /**
     * 初始化api
     */
    public void initLib(MyApplication application) {
        String appKey = "";


        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // The app key comes from the manifest meta-data entry "EZVIZ_APPK".
            appKey = appInfo.metaData.getString("EZVIZ_APPK");
            EZOpenSDK.initLib(application, appKey);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
    }

    public void adddevices(final String deviceSerial, final String verifyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EZOpenSDK.getInstance().addDevice(deviceSerial, verifyCode);
                } catch (BaseException e) {
                    e.printStackTrace();
                }//序列号,验证码
            }
        }).start();

    }

    public interface SearchCameraBySNInterface {
        void searchResultExits(EZProbeDeviceInfoResult probeDeviceInfo, String noExit);

        void searchResultOffLine(EZProbeDeviceInfoResult probeDeviceInfo, String noExit);

        void searchResultNoExit(EZProbeDeviceInfoResult probeDeviceInfo, String noExit);

        void searchResultOtherExits(EZProbeDeviceInfoResult probeDeviceInfo, String otherExit);

        void searchResultSuccess(EZProbeDeviceInfoResult probeDeviceInfo, String resultSuccess);

        void searchResultError();
    }

}
