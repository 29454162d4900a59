// Stands in for com.videogo.exception.BaseException of the EZVIZ SDK (not served by any registry): a
// failed EZVIZ call with its error code.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    /** 设备不存在 */
    public static final int DEVICE_NOT_EXIST = 120002;
    /** 本机无法连接设备或萤石服务 */
    public static final int SERVICE_NOT_AVAILABLE = 400000;

    private final ErrorInfo errorInfo;

    public BaseException(int errorCode, String description) {
        super(description);
        this.errorInfo = new ErrorInfo(errorCode, description);
    }

    public int getErrorCode() {
        return errorInfo.errorCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
