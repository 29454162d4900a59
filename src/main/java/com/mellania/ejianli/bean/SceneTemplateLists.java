/*
 * Lists scene templates, pairing each scene_template_id with its template_name. The list is null
 * until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SceneTemplateLists implements Serializable {
    public List<Template> templateLists;

    public static class Template implements Serializable {
        public String scene_template_id;
        public String template_name;
    }
}
