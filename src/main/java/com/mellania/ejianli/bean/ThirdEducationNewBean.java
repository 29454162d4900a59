package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：三级教育的bean，使用于作业工序列表的点击三级教育跳转的
 * @fileName:ThirdEducationNewBean.java
 */

public class ThirdEducationNewBean implements Serializable {

    public String content;
    /**
     * Null until filled; no default list.
     */
    public List<DefaultFileBean> defaultFiles;





    public static class DefaultFileBean implements Serializable{

        public String three_level_education_content_mime_id;
        public String project_group_id;
        public String user_id;
        public String unit_id;
        public String name;
        /**
         * Every field, type, level and is_del included, is a String; compare flag values as text.
         */
        public String type;
        public String mime;
        public String level;
        public String is_del;
        public String insert_time;
    }
}
