/*
 * Holds one change row with names, a title, an int status and three long times, each exposed by a
 * getter that returns the field unchanged.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ChangesInfoChanges implements Serializable {
    public String publish_unit_name;
    public String title;
    public String project_name;
    public int status;
    /**
     * The three times are longs and read as 0 when never set.
     */
    public long insert_time;
    public long handle_time;
    public long finish_time;

    public String getPublish_unit_name() {
        return publish_unit_name;
    }

    public String getTitle() {
        return title;
    }

    public String getProject_name() {
        return project_name;
    }

    public int getStatus() {
        return status;
    }

    public long getInsert_time() {
        return insert_time;
    }

    public long getHandle_time() {
        return handle_time;
    }

    public long getFinish_time() {
        return finish_time;
    }
}
