package com.mellania.ejianli.ui.dailymanager.projectwork.bean;

import java.util.List;

/**
 * Response shape with a string errcode and a msg object holding the camera list. Field names
 * mirror the response keys.
 */
public class TowerCraneCameraListBean {

    public String errcode;
    public MsgBean msg;

    public static class MsgBean {
        public List<CameraListBean> cameraList;

        public static class CameraListBean {

            public String insert_user_id;
            public String comment;
            public String network_protocol;
            public String link_address;
            public String insert_time;
            public String camera_id;
            public String insert_user_name;
        }
    }
}
