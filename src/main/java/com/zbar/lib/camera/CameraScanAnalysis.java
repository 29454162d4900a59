package com.zbar.lib.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes one preview frame at a time on a single background thread. The first non-empty result is
 * posted to the main thread.
 */
class CameraScanAnalysis implements Camera.PreviewCallback {
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Image barcode;
    private boolean allowAnalysis = true;

    private ScanCallback mCallback;

    void setScanCallback(ScanCallback callback) {
        this.mCallback = callback;
    }

    void onStop() {
        allowAnalysis = false;
    }

    void onStart() {
        allowAnalysis = true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (allowAnalysis) {
            // The flag is cleared before queuing, so frames arriving during a scan are dropped.
            // Only an empty scan sets it back. After a hit, analysis stays off until onStart.
            allowAnalysis = false;
            // 这里的data对象就是onPreviewFrame()方法的byte[]数组。
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Y800 is 8-bit greyscale, so the preview's leading luminance bytes serve as the
            // image.
            barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            executorService.execute(mAnalysisTask);
        }
    }

    private Runnable mAnalysisTask = new Runnable() {
        @Override
        public void run() {
            int result = mImageScanner.scanImage(barcode);
            String content = null;
            if (result != 0) {
                // With several symbols, the last one's data is kept.
                for (Symbol sym : mImageScanner.getResults()) {
                    content = sym.getData();
                }
            }

            if (!TextUtils.isEmpty(content)) {
                Message message = mHandler.obtainMessage();
                message.obj = content;
                message.sendToTarget();
            } else {
                allowAnalysis = true;
            }
        }
    };

    private ImageScanner mImageScanner;

    CameraScanAnalysis() {
        mImageScanner = new ImageScanner();
        mImageScanner.setConfig(0, 256, 3); // 识别精度
        mImageScanner.setConfig(0, 257, 3); // 识别精度
        // The main looper makes onScanResult run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mCallback != null) mCallback.onScanResult((String) msg.obj);
            }
        };
    }

    private Handler mHandler;

}
