package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field makes earlier serialized copies fail to load.
 */
@SuppressWarnings("serial")
public class BigEvent_details_event implements Serializable {

    /**
     * Public and unchecked; any int can be stored, not only the listed codes.
     */
    public int from_module;//大事记的来源，0是大事记，1是巡查，2是整改,3测量放线
    /**
     * Text flags, so compare with "1" and "0" as strings, not as numbers.
     */
    private String is_public;   //是否公开(1：公开，0：不公开)

    public String getIs_public() {
        return is_public;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }

    /**
     * event_id : 650
     * event_time :2016/09/26 00:00:00
     * event_title : 周三
     * imgs : [{"mime": "/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg","type": "img","insert_user_name":"某某某"},{"mime": "/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg","type": "video","insert_user_name":"某某某"},{"mime": "/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.pcm","type": "sound","insert_user_name":"某某某"}
     * {"mime": "/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.pcm","type": "sound"}
     * {"mime": "/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg","type": "img"}
     * {"mime": "/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.mp4","type": "video"}
     * ]
     */

    //create_method : 0
    //insert_user:"1"
    //insert_user_name:"某某某"
    private String insert_user;

    public String getInsert_user() {
        return insert_user;
    }

    public void setInsert_user(String insert_user) {
        this.insert_user = insert_user;
    }

    private String insert_unit_name;

    public String getInsert_unit_name() {
        return insert_unit_name;
    }

    public void setInsert_unit_name(String insert_unit_name) {
        this.insert_unit_name = insert_unit_name;
    }

    private String insert_user_name;

    public String getInsert_user_name() {
        return insert_user_name;
    }

    public void setInsert_user_name(String insert_user_name) {
        this.insert_user_name = insert_user_name;
    }

    private String project_group_name;

    public String getProject_group_name() {
        return project_group_name;
    }

    /**
     * The parameter is named group_name but it fills project_group_name.
     */
    public void setProject_group_name(String group_name) {
        this.project_group_name = group_name;
    }

    private String project_name;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    /**
     * Public with no accessor, unlike most fields here.
     */
    public int create_method;

    private int event_id;
    private String content;
    private int event_time;
    private String event_title;

    /**
     * 大事记类型，分为项目大事记和单位大事记，
     * 值"PROJECT"是项目大事记，"GROUP"为单位大事记
     */
    private String type;
    /**
     * May be null when the response has no media; the getter and setter share the list reference
     * rather than copying it.
     */
    private List<BigEvent_details_imgs> imgs;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEvent_time() {
        return event_time;
    }

    public void setEvent_time(int event_time) {
        this.event_time = event_time;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public List<BigEvent_details_imgs> getImgs() {
        return imgs;
    }

    public void setImgs(List<BigEvent_details_imgs> imgs) {
        this.imgs = imgs;
    }

    @Override
    public String toString() {

        // Leaves out is_public, type, from_module, create_method and the insert and project
        // fields.
        return "event_id=" + event_id + ", content=" + content + ", event_time=" + event_time
                + ", event_title=" + event_title + ", imgs=" + imgs;
    }

}
