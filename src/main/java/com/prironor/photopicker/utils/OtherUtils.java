/*
 * Builds a file path for the camera to write into.
 */
package com.prironor.photopicker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OtherUtils {

    /**
     * 新建拍照用的图片文件：外部存储可用时放在DCIM/Camera下，否则放在应用的缓存目录，
     * 文件名带拍摄时间，如 IMG_20240101_120000.jpg
     */
    public static File createFile(Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When DCIM/Camera can't be created, the cache directory is used instead.
            dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            if (!dir.exists() && !dir.mkdirs()) {
                dir = context.getCacheDir();
            }
        } else {
            dir = context.getCacheDir();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // Only names the file; nothing is created on disk here. Two calls within the same second
        // return the same name.
        return new File(dir, "IMG_" + time + ".jpg");
    }
}
