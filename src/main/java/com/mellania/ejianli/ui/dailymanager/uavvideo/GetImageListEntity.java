package com.mellania.ejianli.ui.dailymanager.uavvideo;

import java.util.List;

/**
 * Field names must match the JSON keys of the folder file list reply.
 */
public class GetImageListEntity {

    public double errcode;
    public MsgBean msg;

    public static class MsgBean {
        public List<ImageListBean> imageList;

        public static class ImageListBean {

            public String image_id;
            public String insert_time;
            public String insert_user_id;
            public String mime;
            public String name;
            public double project_group_id;
            public String thumbnail;
            public String title_id;
            /**
             * 2 marks a video; any other value opens as an image.
             */
            public int type;
        }
    }
}
