package com.zbar.lib.camera;

/**
 * Receives decoded text on the main thread, never null or empty.
 */
public interface ScanCallback {
    void onScanResult(String result);
}
