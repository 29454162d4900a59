package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;

/**
 * Serializable holder with public fields only. isAdd starts false and isProjectMore starts at 0.
 */
public class CustomFloderBean implements Serializable {
    public String template_name;
    public String bj_template_id;
    public String template_add_api_demo;
    public String custom_id;
    public String special_add_url;
    public String standard_id;
    public String module_fk_id;
    public String module_code;
    public int isProjectMore;
    public boolean isAdd =false;
}
