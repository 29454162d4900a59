/*
 * Flat camera record with an int cameraNo, two booleans that default to false, and string fields,
 * isConsumer among them.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class EZCameraInfoListEntity implements Serializable {
    public int cameraNo;
    public String deviceSerial;
    public boolean isAdd;
    public String comment;
    public String isConsumer;
    public String areaName;
    public boolean select;
    public String smartCameraRegionId;
}
