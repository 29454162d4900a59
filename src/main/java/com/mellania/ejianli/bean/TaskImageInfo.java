/*
 * Describes one task image with a URL, a checked flag and a house_delivery_task_mime_id. The URL
 * and checked have setters. The id is read-only and stays null unless filled by deserialization.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class TaskImageInfo implements Serializable {
    private String image_url;
    private boolean checked;
    private String house_delivery_task_mime_id;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getHouse_delivery_task_mime_id() {
        return house_delivery_task_mime_id;
    }
}
