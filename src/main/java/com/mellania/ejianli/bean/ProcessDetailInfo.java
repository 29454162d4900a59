/*
 * Holds one process record for a room: place names, p1 to p4 names, two parties that each have a
 * user, a name and a time (jl and sg), a status code and a list of items. Each item has a need_img
 * flag, a name and two image lists of identical shape.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProcessDetailInfo implements Serializable {
    public ProcessBean process;

    public static class ProcessBean implements Serializable {
        public String page1_img;
        public String project_name;
        public String floor_name;
        public String room_code;
        public String p4_name;
        public String jl_user;
        public String jl_time;
        public String jl_name;
        public String sg_user;
        public String sg_name;
        public String sg_time;
        public String p1_name;
        public String p2_name;
        public String p3_name;
        /**
         * status is an int, so an absent value reads as 0 and cannot be told apart from a real 0.
         */
        public int status;
        public String house_delivery_room_id;
        public String process_room_id;
        public List<ItemsBean> items;
        public String process_id;

        /**
         * ItemsBean repeats process_id and process_room_id, so an item can be matched to its
         * parent process without a back reference.
         */
        public static class ItemsBean implements Serializable {
            public int need_img;
            public String name;
            public List<SgImgsBean> sg_imgs;
            public List<JlImgsBean> jl_imgs;
            public String process_id;
            public String process_room_id;

            /**
             * JlImgsBean and SgImgsBean have the same fields but are distinct types, so an element
             * of one list cannot be put in the other without copying.
             */
            public static class JlImgsBean implements Serializable {
                public String comment;
                public String mime;
                public String process_room_img_id;
            }

            public static class SgImgsBean implements Serializable {
                public String comment;
                public String mime;
                public String process_room_img_id;
            }
        }
    }
}
