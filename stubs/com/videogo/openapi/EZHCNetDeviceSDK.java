// Stands in for com.videogo.openapi.EZHCNetDeviceSDK of the EZVIZ SDK (not served by any registry;
// the real one is native): devices on the local network cannot be reached here, so logging in to
// one throws BaseException.
package com.videogo.openapi;

import com.ezviz.hcnetsdk.EZLoginDeviceInfo;
import com.videogo.exception.BaseException;

public class EZHCNetDeviceSDK {
    private static final EZHCNetDeviceSDK instance = new EZHCNetDeviceSDK();

    public static EZHCNetDeviceSDK getInstance() {
        return instance;
    }

    public EZLoginDeviceInfo loginDeviceWithUerName(String userName, String password, String ip, int port) throws BaseException {
        throw new BaseException(BaseException.SERVICE_NOT_AVAILABLE, "device " + ip + ":" + port + " cannot be reached");
    }
}
