// Stands in for com.hikvision.netsdk.HCNetSDK of the HikVision network SDK (not served by any
// registry; the real one is native): devices cannot be reached here, so login returns -1 and every
// device command fails, with NET_DVR_GetLastError() telling why.
package com.hikvision.netsdk;

/**
 * Login always fails with NET_DVR_NETWORK_FAIL_CONNECT and PTZ control with NET_DVR_NOTLOGIN here,
 * unlike the native SDK, which contacts the device.
 */
public class HCNetSDK {
    /** 未登录 / 用户 id 无效 */
    public static final int NET_DVR_NOTLOGIN = 4;
    /** 连接设备失败 */
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;

    private static final HCNetSDK instance = new HCNetSDK();
    private int lastError;

    public static HCNetSDK getInstance() {
        return instance;
    }

    public boolean NET_DVR_Init() {
        return true;
    }

    public boolean NET_DVR_SetLogToFile(int logLevel, String logDir, boolean autoDelete) {
        return true;
    }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return callBack != null;
    }

    /**
     * 返回 -1 表示失败
     */
    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_PTZControl_Other(int userId, int channel, int command, int stop) {
        lastError = NET_DVR_NOTLOGIN;
        return false;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }
}
