/*
 * Holds one template entry: its ids, name, url and an isAdd flag, all set through the constructor
 * and public afterwards.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;

public class TemplateBean implements Serializable {
    public String bj_template_id;
    public String template_name;
    public String url;
    public boolean isAdd;
    public String bj_mime_id;

    /**
     * isAdd comes first and bj_mime_id last, which is not the field order; check argument
     * positions at call sites.
     */
    public TemplateBean(boolean isAdd, String bj_template_id, String template_name, String url, String bj_mime_id) {
        this.isAdd = isAdd;
        this.bj_template_id = bj_template_id;
        this.template_name = template_name;
        this.url = url;
        this.bj_mime_id = bj_mime_id;
    }
}
