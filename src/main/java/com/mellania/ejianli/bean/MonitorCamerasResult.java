package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonitorCamerasResult implements Serializable{

    public int examineNumber;//    int    待申请摄像机
    public List<Cameras> cameras;
    public class Cameras implements Serializable{
        public String camera_id;
        public String camera_serial;
        public String create_user;
        /**
         * 1 means apply and 0 means no apply. The int defaults to 0 when unset.
         */
        public int camera_type;//1.申请0.不申请
        public String img_url;
        public String auth;
        public int number;
        public String manager_id;
        public String manager_name;
        public String validate_code;
        public String comment;
        /**
         * Local selection flag, false until the camera is picked.
         */
        public boolean checked = false;
    }
}
