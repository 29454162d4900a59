package com.mellania.ejianli.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 监控设备详情接口返回值
 * <p/>
 */

public class CameraDetailsResult implements Serializable {

    public int errcode;
    public MsgBean msg;

    /**
     * The camera key fills camera and units fills a list that may be null when absent.
     */
    public static class MsgBean implements Serializable {
        /**
         * manager_type_name : 总工
         * region_name : 地区名称
         * smart_camera_region_id : 10000
         * channel_id : 20000
         * link_address : rtmp://live.example/live/channelA
         * number : 30000
         * comment : 测试监控
         * network_protocol : 0
         * create_unit_name : A单位
         * create_user_name : 某某某
         * password : 密码
         * is_consumer : 1
         * camera_serial : 000000000
         * create_user : 30000
         * create_user_type_name : 总工
         * manager_id : 30000
         * port_number : 1234
         * project_group_id : 20000
         * camera_id : 90000
         * jw_get_url : http://hls.example/0000000000_20000_a.m3u8
         * username : 用户名
         * manager_name : 某某某
         */

        @SerializedName("camera")
        public CameraBean camera;
        public List<UnitsBean> units;

        public static class CameraBean implements Serializable {
            public String manager_type_name;
            public String region_name;
            public String smart_camera_region_id;
            /**
             * channel_id, number, port_number and camera_id are ints, while region, manager and
             * user ids are Strings.
             */
            public int channel_id;
            public String link_address;
            public int number;
            public String comment;
            public int network_protocol;
            public String create_unit_name;
            public String create_user_name;
            public String password;
            public String is_consumer;
            public String camera_serial;
            public String create_user;
            public String create_user_type_name;
            public String manager_id;
            public int port_number;
            public int project_group_id;
            public int camera_id;
            public String jw_get_url;
            public String username;
            public String manager_name;
            /**
             * Not in the sample payload; it stays null unless something sets it.
             */
            public String playUrl;
        }

        /**
         * isChecked is selection state that defaults to false.
         */
        public static class UnitsBean implements Serializable {
            public int unit_id;
            /**
             * The JSON key "users" fills this field, so the field can be renamed but the
             * annotation must stay.
             */
            @SerializedName("users")
            public List<UsersBean> usersX;
            public String unit_name;
            //是否被选中
            public boolean isChecked = false;

            /**
             * user_id is an int here but a String in CameraShareUserResult.User.
             */
            public static class UsersBean implements Serializable {
                /**
                 * user_id : 30000
                 * name : 某某某
                 * user_pic :
                 */

                public int user_id;
                public String name;
                public String user_pic;
            }
        }
    }
}
