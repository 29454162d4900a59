/*
 * Holds text content plus three media paths; userTaskId is private and write-only, set through
 * setUserTaskId with no getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UploadTaskData implements Serializable {
    public String content;
    public String picturePath;
    public String yinpinPath;
    public String shipinPath;
    private String userTaskId;

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }
}
