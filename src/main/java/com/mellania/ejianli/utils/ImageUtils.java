/*
 * Writes a bitmap into the shared Pictures collection through MediaStore. It first inserts a row
 * describing the file, then streams the compressed bitmap into that row's output stream; when the
 * stream can't be opened, compression fails or writing throws, the row is deleted so no empty
 * entry is left behind.
 */
package com.mellania.ejianli.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存
 */
public class ImageUtils {

    /**
     * 把 bitmap 按 format/quality 压缩后保存到系统相册(Pictures 目录)，返回媒体库中的 Uri，失败返回 null。
     * recycle 为 true 时保存后回收 bitmap。可以在子线程调用。
     */
    public static Uri saveAlbum(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        String suffix = format == Bitmap.CompressFormat.PNG ? "png" : "jpg";
        // The current time in milliseconds keeps file names distinct between saves.
        String fileName = System.currentTimeMillis() + "." + suffix;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ("png".equals(suffix) ? "png" : "jpeg"));
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // From Android 10 (Q) the media store places the file by RELATIVE_PATH; earlier versions
        // need an absolute DATA path inside a directory that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(uri);
            // compress returns false when it can't encode; the inserted row is then removed, as on
            // an IOException below.
            if (out == null || !bitmap.compress(format, quality, out)) {
                resolver.delete(uri, null, null);
                return null;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycling runs in finally, so with recycle true the bitmap is recycled whether or
            // not the save succeeded.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return uri;
    }
}
