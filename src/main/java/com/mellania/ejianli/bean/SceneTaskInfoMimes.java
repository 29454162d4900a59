/*
 * Lists scene files, each with a mime string, a content string and its scene_task_info_mime_id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SceneTaskInfoMimes implements Serializable {
    public List<SceneFile> files;

    public static class SceneFile implements Serializable {
        public String mime;
        public String content;
        public String scene_task_info_mime_id;
    }
}
