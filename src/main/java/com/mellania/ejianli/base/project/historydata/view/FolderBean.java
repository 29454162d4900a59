package com.mellania.ejianli.base.project.historydata.view;

import java.io.Serializable;

public class FolderBean implements Serializable {
    /**
     * Starts at -1, so an instance with no folder assigned can be told apart.
     */
    public int custom_id=-1;
    public String custom_name;//自定义子分类名称
    public String name;
    public String model;
    public String originated;
    public String project_group_id;
    public String template_unit_kind;
    public int template_type_id;

}
