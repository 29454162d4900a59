// Stands in for com.luck.picture.lib.entity.LocalMedia of PictureSelector 1.x (not served by any
// registry): one picked image or video, by its file path.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    /**
     * Only path and type are kept, while the library's LocalMedia also carries crop and compress
     * paths and a duration.
     */
    private String path;
    private int type;

    public LocalMedia() {
    }

    public LocalMedia(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** FunctionOptions.TYPE_IMAGE 或 TYPE_VIDEO */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
