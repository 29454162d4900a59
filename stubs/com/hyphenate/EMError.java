// Stands in for com.hyphenate.EMError of the Easemob chat SDK (its served build loads native code):
// the error codes the app and the in-memory chat stand-in use.
package com.hyphenate;

public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int FILE_NOT_FOUND = 401;
    public static final int MESSAGE_INVALID = 500;
}
