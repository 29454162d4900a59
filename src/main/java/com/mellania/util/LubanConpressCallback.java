/*
 * Callback reporting image compression: success with the resulting files, or fail.
 */
package com.mellania.util;

import java.io.File;
import java.util.List;

/**
 * 鲁班压缩图片
 */

public interface LubanConpressCallback {
    void success(List<File> files);
    void fail();
}
