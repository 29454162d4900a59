/*
 * Holds one private content_title, which can be set but has no getter in this class.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;

public class RecordPollingEntity implements Serializable {
    private String content_title;

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }
}
