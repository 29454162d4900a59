// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): the failure handed to
// RequestCallBack.onFailure, carrying the HTTP status code (0 when no answer came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        // The message is the cause's own message here, while the library passes the cause to
        // Exception, whose message is cause.toString().
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
