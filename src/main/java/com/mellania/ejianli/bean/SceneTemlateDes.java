/*
 * Describes a scene template for a project as a two-level tree. Each Tamplate holds a list of
 * SecondLevel items, and each item can hold an ArrayList of ImageData attachments next to its
 * standard, result and check strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneTemlateDes implements Serializable {
    public String project_id;
    public List<Tamplate> tamplateDesc;

    public static class Tamplate implements Serializable {
        public List<SecondLevel> second_level;
        public String sequence;
        public String examine;
        public String child_data;
    }

    /**
     * ImageData is non-static, so new instances need an enclosing SceneTemlateDes, even though the
     * static SecondLevel that lists them does not.
     */
    public class ImageData implements Serializable {
        public String name;
        public String content;
        public String path;
    }

    public static class SecondLevel implements Serializable {
        /**
         * This field is declared as ArrayList rather than List, so only an ArrayList can be
         * assigned to it.
         */
        public ArrayList<ImageData> myFiles;
        public String standard;
        public String result;
        public String scene_template_info_id;
        public String check_desc;
        public String checked;
        public String degree;
        public String sequence;
        public String examine;
        public String scene_task_info_id;
        public String measure;
        public String files;
    }
}
