/*
 * Holds one media-store image as its _ID and file path; the picker lists these and matches them by
 * path.
 */
package com.prironor.photopicker.beans;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class Photo implements Serializable {

    private int id;
    private String path;

    /**
     * Leaves id at 0.
     */
    public Photo(String path) {
        this.path = path;
    }

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Two photos with the same path are the same picture.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        // id takes no part, so two rows with the same path are equal. A null path never equals
        // another object, and hashCode returns 0 for it to stay consistent.
        return path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
