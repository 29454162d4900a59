/*
 * Holds one rectification record with its user, place, time and comment fields. It also has a list
 * of signs, each giving who signed, when, in which unit, a sign_type and a signature string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RectificationById implements Serializable {
    public Rectification rectification;

    public static class Rectification implements Serializable {
        public String user_id;
        public String user_name;
        public String unit_name;
        public List<SignsBean> signs;
        public String rectification_type;
        public String individual_acceptan_task_id;
        public String individual_acceptan_rectification_id;
        public String project_group_name;
        public String project_name;
        public String floor_name;
        public String room_code;
        public String insert_time;
        /**
         * unitName sits beside unit_name in the same class; they are separate fields, so setting
         * one leaves the other untouched.
         */
        public String unitName;
        public String user_pic;
        public String rectification_time;
        public String quality_comment;
        public String measures;
        public String results_comment;
        public String rectification_comment;

        public static class SignsBean implements Serializable {
            public String sign_type;
            public String user_name;
            public String unit_name;
            public String insert_time;
            public String signature;
            public String user_id;
        }
    }
}
