/*
 * Mutable record of three strings, time, name and content. Each is public and also has a getter
 * and setter, so direct field access and the accessors read and write the same value.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class MeetingDetailOperatingInfo implements Serializable {
    public String time;
    public String name;
    public String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
