package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:排放设备详情实体类
 */
public class DischargeDetailBean implements Serializable {

    public PlatformDetailBean platformDetails;

    /**
     * Measures such as overload_value, length, width and warning_count are strings. Any arithmetic
     * needs a null check and parsing first.
     */
    public static class PlatformDetailBean implements Serializable{
        public String overload_value;
        public String charge_user_name;
        public String machine_number;
        public String update_time;
        public String length;
        public String warning_count;
        public String width;
        public String charge_user_phone;
        public String update_user_id;
        public String charge_user_id;
        public String project_group_id;
        public String insert_user_id;
        public String platform_pic;
        public String insert_time;
        public String black_box_info;
        public String unloading_platform_id;
        public String location;
        public String platform_is_warning;
        public String unloading_type;
    }
}
