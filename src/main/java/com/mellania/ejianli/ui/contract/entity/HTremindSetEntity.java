package com.mellania.ejianli.ui.contract.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HTremindSetEntity implements Serializable {

    /**
     * project_group_id : 100
     * pay_type : 1
     * remind_day : 100
     * status : 0
     * remind_setting_id : 0
     */

    @SerializedName("project_group_id")
    public String projectGroupId;
    @SerializedName("pay_type")
    public String payType;
    @SerializedName("remind_day")
    public String remindDay;
    /**
     * status is parsed as a number, unlike the other fields, which stay text.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("remind_setting_id")
    public String remindSettingId;

}
