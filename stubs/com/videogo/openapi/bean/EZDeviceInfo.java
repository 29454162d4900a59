// Stands in for com.videogo.openapi.bean.EZDeviceInfo of the EZVIZ SDK (not served by any
// registry): a device of the account with its channels.
package com.videogo.openapi.bean;

import java.util.List;

public class EZDeviceInfo {
    private String deviceSerial;
    private int cameraNum;
    private List<EZCameraInfo> cameraInfoList;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
