/*
 * Turns a Uri returned by a file picker or gallery into a readable local file path.
 * getChooseFileResultPath first tries to find a real path: directly for file uris, by parsing the
 * document id for external storage, download and media documents, or by querying the _data column
 * of other content uris. A path is used only if a file exists there. Otherwise the content is
 * streamed into choose_file under the app's cache directory and that copy's path is returned, or
 * null if copying fails.
 */
package com.mellania.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把系统文件选择器、相册返回的 Uri 转成本地文件路径
 */
public class FileChooseUtil {

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static FileChooseUtil instance;
    private Context context;

    private FileChooseUtil(Context context) {
        // Keeps the application context, so the static instance does not hold on to the calling
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static FileChooseUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileChooseUtil(context);
        }
        return instance;
    }

    /**
     * 返回 uri 对应的文件路径。file:// 直接取路径；媒体库、下载、外部存储文档查 _data 列；
     * 查不到路径的内容(例如云端文档)复制到应用缓存目录后返回副本的路径。uri 为 null 时返回 null。
     */
    public String getChooseFileResultPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A primary-volume id such as "primary:Download/a.pdf" becomes the external
                // storage directory plus "/Download/a.pdf". Ids on other volumes leave path null
                // and end in the cache copy.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // Drops the "raw:" prefix, leaving the absolute path the id carries.
                    path = docId.substring(4);
                } else {
                    try {
                        // Numeric ids are looked up as rows of the public downloads table; a
                        // non-numeric id throws NumberFormatException and ends in the cache copy.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Ids look like "image:42": the prefix picks the media table and the number is the
                // row matched by _id. Other prefixes leave path null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // Content uris that are not documents are asked for _data directly.
            path = getDataColumn(uri, null, null);
        }
        // A path from _data may name a file that is gone or not readable by path, so it is checked
        // before use.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(uri);
    }

    /**
     * Returns the _data string of the first row, or null when the query gives no cursor or no
     * rows, lacks the column, or throws. The cursor is closed in every case.
     */
    private String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 没有本地路径的内容复制一份到缓存目录，保留原文件名
     */
    private String copyToCache(Uri uri) {
        String name = queryDisplayName(uri);
        if (name == null) {
            // Without a display name, the current time in milliseconds becomes the name; a copy
            // with the same name replaces the earlier one.
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(context.getCacheDir(), "choose_file");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // The input is opened before the output file, so nothing is created in the cache when
            // the provider gives no stream.
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Any I/O or provider failure gives null; the finally block still closes both streams.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private String queryDisplayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getName strips any directory part of the display name, so the copy stays inside
                // choose_file. A null name makes File throw NullPointerException, which the catch
                // below turns into null.
                return new File(cursor.getString(0)).getName();
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
