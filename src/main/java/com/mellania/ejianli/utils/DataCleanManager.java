/*
 * Empties the app's internal and external cache directories while keeping the directories
 * themselves; both public entry points hand their directory to one recursive helper that deletes
 * depth first.
 */
package com.mellania.ejianli.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存目录
 */
public class DataCleanManager {

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部存储上 Android/data/包名/cache 下的内容
     */
    public static void cleanExternalCache(Context context) {
        // External storage is touched only when it reports mounted; otherwise nothing is deleted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的文件和子目录，目录本身保留
     */
    static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete removes a directory only
                // when it is already empty.
                deleteFilesByDirectory(file);
            }
            file.delete();
        }
    }
}
