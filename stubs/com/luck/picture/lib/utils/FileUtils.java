// Stands in for com.luck.picture.lib.utils.FileUtils of PictureSelector 1.x (not served by any
// registry): the file copy the app calls.
package com.luck.picture.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 复制文件, 目标的父目录不存在时先建好
     */
    public static void copyFile(String pathFrom, String pathTo) throws IOException {
        if (pathFrom.equalsIgnoreCase(pathTo)) {
            return;
        }
        File target = new File(pathTo);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(pathFrom); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
