// Stands in for com.videogo.openapi.bean.EZProbeDeviceInfo of the EZVIZ SDK (not served by any
// registry): what a serial-number probe found about a device.
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private String subSerial;
    private String fullSerial;
    private String displayName;
    private String defaultPicPath;

    public String getSubSerial() {
        return subSerial;
    }

    public String getFullSerial() {
        return fullSerial;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDefaultPicPath() {
        return defaultPicPath;
    }
}
