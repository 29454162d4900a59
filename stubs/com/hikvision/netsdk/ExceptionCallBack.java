// Stands in for com.hikvision.netsdk.ExceptionCallBack of the HikVision network SDK (not served by
// any registry): told about device exceptions.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}
