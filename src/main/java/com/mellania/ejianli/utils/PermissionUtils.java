package com.mellania.ejianli.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Request codes for the apply methods. Keep them distinct so onRequestPermissionsResult can
     * tell which request answered.
     */
    public static final int READ_WRITE_EXTERNAL = 123;
    public static final int CAMERA_EXTERNAL = 100;//相机
    public static final int RECORD_AUDIO = 200;//录音
    public static final int LOCATION = 300;// 定位
    public static final int CALENDAR = 400;// 日历

    /**
     * 申请sdcard读写权限
     *
     * @param activity
     * @return
     */
    public static boolean applyReadWritePermission(Activity activity, int requesstCode) {
        // Both storage permissions must be granted. If either is missing, both are requested
        // together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial only a toast is shown and no request is made.
            // shouldShowRequestPermissionRationale is also false on the first ask and after "don't
            // ask again", so both of those cases request again. Returns false while anything is
            // missing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                    .READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest
                    .permission.WRITE_EXTERNAL_STORAGE)) {
                com.mellania.utils.ToastUtils.show("读写权限已经被禁止，请去设置里面打开！");
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requesstCode);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 申请相机权限
     *
     * @param activity
     * @return
     */
    public static boolean applyCameraPermission(Activity activity, int requesstCode) {
        // Unlike storage and audio, the camera request is made without a rationale check.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    requesstCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 申请麦克风权限
     *
     * @param activity
     * @param requesstCode
     * @return
     */
    public static boolean applyRecordAudioPermission(Activity activity, int requesstCode) {
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial only the toast appears and no request is made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                    .RECORD_AUDIO)) {
                com.mellania.utils.ToastUtils.show("录制权限已经被禁止，请去设置里面打开！");
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                        requesstCode);
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * 申请定位权限
     *
     * @param activity
     * @param requesstCode
     * @return
     */
    public static boolean applyLocationPermission(Activity activity, int requesstCode) {
        // Only fine location is checked and requested.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission
                .ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    requesstCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 申请日历读写权限
     *
     * @param activity
     * @return
     */
    public static boolean applyCalendarPermission(Activity activity, int requesstCode) {
        // Both calendar permissions are required together, and the request is made with no
        // rationale check.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, requesstCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取未授予的权限
     *
     * @param permissions
     * @return
     */
    public static String[] getDeniedPermissions(Context mcontext, String[] permissions) {
        // Below API 23 permissions are granted at install, so null is returned. Null also means
        // nothing is denied, so callers never get an empty array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> denipers = new ArrayList<>();
            for (final String per : permissions) {
                if (mcontext.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    denipers.add(per);
                }
            }
            if (denipers.size() > 0) {
                final String[] deniedPermissions = new String[denipers.size()];
                denipers.toArray(deniedPermissions);
                return deniedPermissions;
            }
            return null;
        }
        return null;
    }

    /**
     * 权限分析
     *
     * @param context
     * @param text    分析
     */
    public static void PermissionDialog(final Activity context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed without choosing. "算了" finishes the activity, while "去设置"
        // opens this app's settings page and leaves the activity open.
        builder.setCancelable(false);
        builder.setMessage(text);
        builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.finish();
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The app-details settings screen needs a package: URI naming this app.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * 权限提示信息
     *
     * @param deniedPermissions
     * @return
     */
    public static String permissionText(String[] deniedPermissions) {
        // deniedPermissions must not be null, so check getDeniedPermissions' result first. Only
        // camera, audio and storage permissions add a line, so other permissions leave the header
        // alone.
        StringBuilder text_msgs = new StringBuilder();
        for (String deniedPermission : deniedPermissions) {
            if (deniedPermission.equals(Manifest.permission.CAMERA)) {
                text_msgs.append("相机权限(用于拍照，视频聊天);\n");

            } else if (deniedPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                text_msgs.append("麦克风权限(用于发语音，语音及视频聊天);\n");

            } else if (deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                text_msgs.append("读取权限(用于读取数据);\n");

            } else if (deniedPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                text_msgs.append("存储(用于存储必要信息，缓存数据);\n");

            }
        }
        return "程序运行需要如下权限：\n" + text_msgs.toString();
    }
}
