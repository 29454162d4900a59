// Stands in for com.videogo.errorlayer.ErrorInfo of the EZVIZ SDK (not served by any registry): the
// details of a failed EZVIZ call.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode;
    public String description;
    public String sulution;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return errorCode + " " + description;
    }
}
