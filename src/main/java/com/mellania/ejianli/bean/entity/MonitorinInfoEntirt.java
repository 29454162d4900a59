package com.mellania.ejianli.bean.entity;

public class MonitorinInfoEntirt {

    public int channelId;
    public String areaId;
    public String smartCameraRegionId;
    public String areaName;

    public int channelIdCount;
    public int loginId;
    public String remark;
    /**
     * check and selected are independent flags, and both start false.
     */
    public boolean check;
    public boolean selected;

    public boolean isAdd;

}
