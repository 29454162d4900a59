/*
 * Groups the data for one upload: a result text, an int type, a file path and name, and several id
 * strings; only taskResult has a getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UploadConstructionTaskData implements Serializable {
    public String taskResult;
    public int type;
    public String filePath;
    public String template_type_id;
    public String template_type_custom_id;
    public String branch_subitem_id;
    public String userTaskId;
    public String fileName;

    public String getTaskResult() {
        return taskResult;
    }
}
