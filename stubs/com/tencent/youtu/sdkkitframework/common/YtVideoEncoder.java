// Stands in for com.tencent.youtu.sdkkitframework.common.YtVideoEncoder of the Tencent Youtu SDK
// (vendor AAR, not served by any registry): no video is encoded here; startEncoding creates the
// (empty) output file, the frames are counted and dropped.
package com.tencent.youtu.sdkkitframework.common;

import android.graphics.YuvImage;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class YtVideoEncoder {
    private boolean encodingStarted;
    private int frameCount;

    public YtVideoEncoder(Object callback, boolean useSurface) {
    }

    public boolean isEncodingStarted() {
        return encodingStarted;
    }

    public void startEncoding(int width, int height, File outputFile, int bitRate, int frameRate, int iFrameInterval) {
        try {
            outputFile.createNewFile();
        } catch (IOException e) {
            Log.e("YtVideoEncoder", "create " + outputFile, e);
        }
        encodingStarted = true;
        frameCount = 0;
    }

    public void queueFrame(YuvImage image) {
        frameCount++;
    }

    public void encode() {
    }

    public void stopEncoding() {
        encodingStarted = false;
    }

    public void abortEncoding() {
        encodingStarted = false;
    }
}
