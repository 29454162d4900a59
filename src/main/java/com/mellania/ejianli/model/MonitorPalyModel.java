package com.mellania.ejianli.model;

import android.content.Context;

import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.hikvision.netsdk.HCNetSDK;

/**
 * 摄像头云台控制
 *
 */
public class MonitorPalyModel {

    /**
     * 左上
     *
     * @param context
     * @param userId     用户id
     * @param channel
     * @param mIsPTZCtrl
     */
    public static boolean handleControlLeftUp(Context context, int userId, int channel, boolean mIsPTZCtrl) {

        // Every method in this class opens with this guard. A negative userId means no device
        // session is open, so the method shows a toast, returns false and never calls the SDK.
        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (mIsPTZCtrl) {
            // The last argument picks start (0) or stop (1). A true isPTZCtrl starts the up-left
            // motion and a false one stops it, so each true call needs a later false call with the
            // same userId and channel to end the motion. 25 is the command this method sends; each
            // method in the class sends its own fixed code.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,channel, 25, 0)) {
            } else {
                // The error code is read straight after the failed call so no other SDK call can
                // replace it first. Only failed start calls are logged; failed stop calls only
                // show a toast.
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头上仰和左转");
                return false;
            }
        } else {
            // The stop call must carry the same command code as the start call. If one code
            // changes without the other, the stop no longer matches the motion that was started.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 25, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头上仰和左转");
                return false;
            }
        }

        // true only means the SDK accepted the command, not that the camera has finished moving.
        return true;

    }
    /**
     * 上
     *
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     * @return
     */
    public static boolean handleControlUp(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same start/stop pattern as handleControlLeftUp, with command 21 for up.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 21, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头上仰");
                return false;
            }
        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 21, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头上仰");
                return false;
            }
        }

        return true;

    }
    /**
     * 右上
     *
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     */
    public static boolean handleControlRightUp(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same start/stop pattern, with command 26 for up-right.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 26, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头上仰和右转");
                return false;
            }
        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 26, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头上仰和右转");
                return false;
            }
        }

        return true;

    }


    /**
     * 右
     *
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     */
    public static boolean handleControlRight(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same start/stop pattern, with command 24 for right.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 24, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头右转");
                return false;
            }
        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 24, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头右转");
                return false;
            }
        }

        return true;

    }


    /**
     * 右下
     *
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     */
    public static boolean handleControlRightDown(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same start/stop pattern, with command 28 for down-right.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 28, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头下俯和右转");
                return false;
            }
        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 28, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头下俯和右转");
                return false;
            }
        }

        return true;

    }



    /**
     * 下
     *
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     */
    public static boolean handleControlDown(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same start/stop pattern, with command 22 for down.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 22, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头下俯");
                return false;
            }
        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 22, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头下俯");
                return false;
            }
        }

        return true;

    }

    /**
     * 左下
     *
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     */
    public static boolean handleControlLeftDown(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same start/stop pattern, with command 27 for down-left.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 27, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头下俯和左转");
                return false;
            }
        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 27, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头下俯和左转");
                return false;
            }
        }

        return true;

    }

    /**
     * 左
     *
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     */
    public static boolean handleControlLeft(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same start/stop pattern, with command 23 for left.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 23, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头左转");
                return false;
            }
        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 23, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头左转");
                return false;
            }
        }

        return true;

    }



    /**
     * 焦距 调大
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     * @return
     */
    public static boolean handleZoomIn(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Zoom uses the same start/stop pairing as the directions, with 11 for in and 12 for
            // out. The lens keeps zooming until the false call is sent.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 11, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头焦距变大(倍率变大)");
                return false;
            }

        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 11, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头焦距变大(倍率变大)");
                return false;
            }

        }

        return true;

    }


    /**
     * 焦距 变小
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     * @return
     */
    public static boolean handleZoomOut(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 12, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头焦距变小(倍率变小)");
                return false;
            }

        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 12, 1)) {
            } else {
                ToastUtils.shortgmsg(context, "该设备不支持摄像头焦距变小(倍率变小)");
                return false;
            }

        }

        return true;

    }


    /**
     * 接通/关闭灯光电源
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     * @return 操作后灯光是否处于接通状态
     */
    public static boolean handleZhaoming(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // From here on, the return value is the resulting on/off state, not whether the call
            // succeeded. A start with 0 means switch on and a stop with 1 means switch off.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 2, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头接通灯光电源");
                // The switch-on was refused, so the light is reported as off.
                return false;
            }

        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 2, 1)) {
                // The switch-off was accepted, so the light is reported as off.
                return false;
            }
            // The switch-off failed, so the light is treated as still on and true is returned
            // after the toast.
            ToastUtils.shortgmsg(context, "该设备不支持摄像头关闭灯光电源");

        }

        return true;

    }


    /**
     * 接通/关闭风扇开关
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     * @return 操作后风扇是否处于接通状态
     */
    public static boolean handleFengshan(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same state-returning pattern as handleZhaoming, with command 4 for the fan.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 4, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头接通风扇开关");
                return false;
            }

        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 4, 1)) {
                // The switch-off was accepted, so the fan is reported as off.
                return false;
            }
            ToastUtils.shortgmsg(context, "该设备不支持摄像头关闭风扇开关");

        }

        return true;

    }


    /**
     * 接通/关闭雨刷开关
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     * @return 操作后雨刷是否处于接通状态
     */
    public static boolean handleYushua(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same state-returning pattern as handleZhaoming, with command 3 for the wiper.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 3, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头接通雨刷开关");
                return false;
            }

        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 3, 1)) {
                // The switch-off was accepted, so the wiper is reported as off.
                return false;
            }
            ToastUtils.shortgmsg(context, "该设备不支持摄像头关闭雨刷开关");

        }

        return true;

    }


    /**
     * 接通/关闭加热器开关
     * @param context
     * @param userId
     * @param channel
     * @param isPTZCtrl
     * @return 操作后加热器是否处于接通状态
     */
    public static boolean handleJiaren(Context context, int userId, int channel, boolean isPTZCtrl) {

        if (userId < 0) {
            ToastUtils.shortgmsg(context, "该设备没有打开");
            return false;
        }

        /*
         * 对视频监控的云台进行控制，主要是转动方向和焦距
         */
        if (isPTZCtrl) {
            // Same state-returning pattern as handleZhaoming, with command 5 for the heater.
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 5, 0)) {
            } else {
                UtilLog.e(
                        "tag",
                        "start PAN_RIGHT failed with error code: "
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                ToastUtils.shortgmsg(context, "该设备不支持摄像头接通加热器开关");
                return false;
            }

        } else {
            if (HCNetSDK.getInstance().NET_DVR_PTZControl_Other(userId,
                    channel, 5, 1)) {
                // The switch-off was accepted, so the heater is reported as off.
                return false;
            }
            ToastUtils.shortgmsg(context, "该设备不支持摄像头关闭加热器开关");

        }

        return true;

    }

}
