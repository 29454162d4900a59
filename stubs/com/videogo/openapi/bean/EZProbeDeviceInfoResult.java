// Stands in for com.videogo.openapi.bean.EZProbeDeviceInfoResult of the EZVIZ SDK (not served by any
// registry): the result of a serial-number probe: the device found, or the error.
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private final EZProbeDeviceInfo probeDeviceInfo;
    private final BaseException baseException;

    public EZProbeDeviceInfoResult(EZProbeDeviceInfo probeDeviceInfo, BaseException baseException) {
        this.probeDeviceInfo = probeDeviceInfo;
        this.baseException = baseException;
    }

    public EZProbeDeviceInfo getEZProbeDeviceInfo() {
        return probeDeviceInfo;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
