package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Most fields are public and also have accessors, so a direct write and a setter change the same
 * value. The class is Serializable, so any value stored in a non-transient field must itself be
 * serializable, or Java serialization fails.
 */
public class InProjectGroups implements Serializable {
    public DocInfo docInfo;
    /**
     * Defaults to 0 when never assigned.
     */
    public int is_pg_unit_responsible_person;
    public String usable_status;
    public String usable_tips;
    public String tengxun_group_id;
    public String house_delivery_unit_id;
    public String house_delivery_unit_name;


    /**
     * Latitude and longitude are kept as strings here; parse them before any arithmetic.
     */
    public String getLoc_lat() {
        return loc_lat;
    }

    public void setLoc_lat(String loc_lat) {
        this.loc_lat = loc_lat;
    }

    public String getLoc_lon() {
        return loc_lon;
    }

    public void setLoc_lon(String loc_lon) {
        this.loc_lon = loc_lon;
    }

    private String loc_lon;
    private String loc_lat;

    public String getPersonality_ui_backgroud() {
        return personality_ui_backgroud;
    }

    public void setPersonality_ui_backgroud(String personality_ui_backgroud) {
        this.personality_ui_backgroud = personality_ui_backgroud;
    }

    private String personality_ui_backgroud;

    public String getTemplate_province_id() {
        return template_province_id;
    }

    public void setTemplate_province_id(String template_province_id) {
        this.template_province_id = template_province_id;
    }

    private String template_province_id;
    public String getPersonality_ad_logo() {
        return personality_ad_logo;
    }

    public void setPersonality_ad_logo(String personality_ad_logo) {
        this.personality_ad_logo = personality_ad_logo;
    }

    private String personality_ad_logo;
    public String getPersonality_ui() {
        return personality_ui;
    }

    public void setPersonality_ui(String personality_ui) {
        this.personality_ui = personality_ui;
    }

    private String personality_ui;

    public String getPersonality_ad_img() {
        return personality_ad_img;
    }

    public void setPersonality_ad_img(String personality_ad_img) {
        this.personality_ad_img = personality_ad_img;
    }

    private String personality_ad_img;

    public String getPersonality_content() {
        return personality_content;
    }

    public void setPersonality_content(String personality_content) {
        this.personality_content = personality_content;
    }

    private String personality_content;

    public String getPersonality_logo() {
        return personality_logo;
    }

    public void setPersonality_logo(String personality_logo) {
        this.personality_logo = personality_logo;
    }

    private String personality_logo;
    /**
     * The accessor names use camel case while the field is province_id, so mappings by property
     * name and by field name see different names.
     */
    public String getProvinceId() {
        return province_id;
    }

    public void setProvinceId(String provinceId) {
        this.province_id = provinceId;
    }

    public String province_id;

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String short_name;

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String img1;
    /**
     * 结束时间
     */
    public String end_time;
    /**
     * 项目名字
     */
    public String name;
    /**
     * 开始时间
     */
    public int start_time;
    /**
     * 全线id
     */
    public int project_group_id;
    /**
     * 单位id
     */
    public int unit_id;
    /**
     * 合同类型
     */
    public String contract_type;

    /**
     * Defaults to false and is left out of toString.
     */
    public boolean isSelected;
    /**
     *  项目编号
     */
    public String project_id;
    /**
     * 项目名称
     */
    public String project_name;
    /**
     * 监理房间id
     */
    public String room_id;
    /**
     * 监理房间index
     */
    public String room_code;

    /**
     * 监理房间名字
     */
    public String room_info;
    /**
     * 系统模块
     */
    public String system;



    /**
     * Leaves every field at its default: null, 0 or false.
     */
    public InProjectGroups() {
    }

    /**
     * Sets only these seven fields; the rest keep their defaults. start_time is an int while
     * end_time is a String, so the two cannot be compared without converting one.
     */
    public InProjectGroups(String img1, String end_time, String name, int start_time, int
            project_group_id, int unit_id, String unit_name) {
        this.img1 = img1;
        this.end_time = end_time;
        this.name = name;
        this.start_time = start_time;
        this.project_group_id = project_group_id;
        this.unit_id = unit_id;
        this.unit_name = unit_name;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getProject_group_id() {
        return project_group_id;
    }

    public void setProject_group_id(int project_group_id) {
        this.project_group_id = project_group_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String unit_name;

    /**
     * Prints only the seven constructor fields, so two objects that differ elsewhere print the
     * same text.
     */
    @Override
    public String toString() {
        return "img1=" + img1 + ", end_time=" + end_time + ", name=" + name + ", start_time=" + start_time + ", project_group_id=" + project_group_id + ", unit_id=" + unit_id + ", unit_name=" + unit_name;
    }
}
