/*
 * Holds a list of templates, each giving an id, a name and a file string, all kept as text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousTemplateBean implements Serializable {
    public List<TemplateBean> tmps;

    public static class TemplateBean implements Serializable {
        public String dangerous_template_id;
        public String name;
        public String file;
    }
}
