/*
 * Holds a task result with picturePath, shipinPath and a user task id; only taskResult has a
 * getter and only userTaskId has a setter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class JungongYnashouDetail implements Serializable {
    public String taskResult;
    public String picturePath;
    public String shipinPath;
    public String userTaskId;

    public String getTaskResult() {
        return taskResult;
    }

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }
}
