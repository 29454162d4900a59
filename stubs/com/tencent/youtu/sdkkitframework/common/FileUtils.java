// Stands in for com.tencent.youtu.sdkkitframework.common.FileUtils of the Tencent Youtu SDK (vendor
// AAR, not served by any registry): file and asset reading. loadLibrary loads no native library
// (there is none here) and returns false.
package com.tencent.youtu.sdkkitframework.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean loadLibrary(String name) {
        Log.w(TAG, "native library " + name + " is not available");
        return false;
    }

    /**
     * 文件不存在或读取失败时返回 null
     */
    public static StringBuilder readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            Log.e(TAG, "read " + path, e);
            return null;
        }
    }

    /**
     * 资源不存在或读取失败时返回 null
     */
    public static StringBuilder readAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return read(in);
        } catch (IOException e) {
            Log.e(TAG, "read asset " + fileName, e);
            return null;
        }
    }

    public static void copyAsset(AssetManager assets, String fileName, String destPath) {
        try (InputStream in = assets.open(fileName); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy asset " + fileName, e);
        }
    }

    private static StringBuilder read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb;
    }
}
