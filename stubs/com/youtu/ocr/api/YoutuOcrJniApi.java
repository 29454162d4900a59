// Stands in for com.youtu.ocr.api.YoutuOcrJniApi of the Tencent Youtu OCR SDK (vendor AAR, not
// served by any registry; the real one is native): there is no OCR model here, so init_model and
// recognize report ERROR_NOT_AVAILABLE; RotateYUV rotates the NV21 frame by 90 degrees clockwise
// in Java (its caller swaps width and height).
package com.youtu.ocr.api;

public class YoutuOcrJniApi {
    /** 本机没有 OCR 模型, 取值在调用方按失败处理的 1000-1100 之间 */
    public static final int ERROR_NOT_AVAILABLE = 1000;

    public static int init_model(byte[] modelPath, int cardType, int threads) {
        return ERROR_NOT_AVAILABLE;
    }

    public static void destroy() {
    }

    public static int recognize(byte[] nv21, int length, int width, int height, int cardType, String timestamp,
                                boolean debug, boolean saveImage) {
        return ERROR_NOT_AVAILABLE;
    }

    /**
     * NV21 帧顺时针旋转 90 度, 结果宽高互换
     */
    public static byte[] RotateYUV(byte[] nv21, int width, int height, int rotateState) {
        byte[] out = new byte[nv21.length];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = nv21[y * width + x];
            }
        }
        int frame = width * height;
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = nv21[frame + y * width + x];
                out[i++] = nv21[frame + y * width + x + 1];
            }
        }
        return out;
    }
}
