/*
 * Describes one user log: id, status, year, month, day, content and a cache flag. Only year, month
 * and day have setters; the other fields are read through getters or set through the public
 * fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class JournalListInfoLogs implements Serializable {
    public int user_log_id;
    public int log_status;
    public int year;
    public int month;
    public int day;
    /**
     * Has no getter or setter and starts false.
     */
    public boolean isExsitCache;
    public String log_content;

    public int getUser_log_id() {
        return user_log_id;
    }

    public int getLog_status() {
        return log_status;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getLog_content() {
        return log_content;
    }
}
