/*
 * Read-only record of one measurement entry with title, status, reply flag, year, month and id.
 * Every field but title is an int, so unset values read as 0. It is the element type of the list
 * in MonthlyMeasureInfo.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class MonthMeasurements implements Serializable {
    private String title;
    private int status;
    private int is_reply;
    private int year;
    private int month;
    private int measurement_id;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getMeasurement_id() {
        return measurement_id;
    }
}
