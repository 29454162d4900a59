/*
 * Holds the strings img, upload_type, name and event_img_id, each returned unchanged by its
 * getter; the id is a string, so comparisons need equals rather than ==.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class BigEvent_details_imgs implements Serializable {
    public String img;
    public String upload_type;
    public String name;
    public String event_img_id;

    public String getImg() {
        return img;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public String getName() {
        return name;
    }

    public String getEvent_img_id() {
        return event_img_id;
    }
}
