/*
 * Turns picker and camera results into local file paths. A gallery Uri is resolved through
 * FileChooseUtil. A camera Bitmap is written as a JPEG under UtilVar.FILE_PARENT_PATH. When the
 * camera returns only a Uri, getPhoto falls back to getAlbumPath.
 */
package com.mellania.ejianli.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mellania.utils.FileChooseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相册、相机返回结果的处理
 */
public class AlbumUtils {

    /**
     * 相册选择返回的 Intent 转成图片的本地路径
     */
    public static String getAlbumPath(Intent data, Context context) {
        // data must not be null here, since data.getData() is called directly.
        return FileChooseUtil.getInstance(context).getChooseFileResultPath(data.getData());
    }

    /**
     * 相机(没有指定 EXTRA_OUTPUT)拍照返回的 Intent 里带着图片 Bitmap，保存为 jpg 后返回路径；
     * 没有图片时返回 null
     */
    public static String getPhoto(Intent data, Context context) {
        if (data == null) {
            return null;
        }
        Bundle extras = data.getExtras();
        // A camera started without EXTRA_OUTPUT puts a small thumbnail in the "data" extra, so the
        // saved file is that thumbnail.
        Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
        if (bitmap == null) {
            // 有的相机只返回图片 Uri
            return data.getData() == null ? null : getAlbumPath(data, context);
        }
        File dir = new File(UtilVar.FILE_PARENT_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from the current time in milliseconds, so each call writes a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns null instead of the path to a partial file; the stream is
            // still closed in the finally block.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
}
