package com.hyphenate.easeui.widget.chatrow;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable. car_type reads 0 until it is set.
 */
public class ShareMessage implements Serializable{
    private String car_group_id;
    private String car_id;
    /**
     * Public with no accessors, so callers read and write it directly.
     */
    public String car_mime;
    private String car_navBar_title;

    private String car_title;

    private int car_type;

    public void setCar_group_id(String car_group_id){
        this.car_group_id = car_group_id;
    }
    public String getCar_group_id(){
        return this.car_group_id;
    }
    public void setCar_id(String car_id){
        this.car_id = car_id;
    }
    public String getCar_id(){
        return this.car_id;
    }
    public void setCar_title(String car_title){
        this.car_title = car_title;
    }
    public String getCar_title(){
        return this.car_title;
    }
    public void setCar_navBar_title(String car_navBar_title){
        this.car_navBar_title = car_navBar_title;
    }
    public String getCar_navBar_title(){
        return this.car_navBar_title;
    }
    public void setCar_type(int car_type){
        this.car_type = car_type;
    }
    public int getCar_type(){
        return this.car_type;
    }
}
