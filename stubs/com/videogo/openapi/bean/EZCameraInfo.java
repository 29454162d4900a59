// Stands in for com.videogo.openapi.bean.EZCameraInfo of the EZVIZ SDK (not served by any
// registry): one channel of a device.
package com.videogo.openapi.bean;

public class EZCameraInfo {
    private String deviceSerial;
    private int cameraNo;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }
}
