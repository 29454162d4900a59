/*
 * Holds one Task summary: location and status Strings, the participating users, the sign images in
 * signMimes and the assigner given by id, name and picture as flat fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetIndividualSummaryById implements Serializable {
    public Task task;

    public static class Task implements Serializable {
        public String need_rectification;
        public String individual_acceptan_task_id;
        public String house_delivery_room_id;
        public String individual_acceptan_pred_task_id;
        public String project_name;
        public String unit_name;
        public String room_code;
        public String task_name;
        public String task_status;
        public String applied_to;
        public String expected_dt;
        public List<User> users;
        public String comments;
        public List<SignMimesBean> signMimes;
        public String inspection_lot;
        public String qualified;
        /**
         * assigner is a String here, while each User carries its own boolean isAssigner that
         * starts false; nothing in this type keeps the two in step.
         */
        public String assigner;
        public String assigner_name;
        public String assigner_pic;

        public static class SignMimesBean implements Serializable {
            public String user_id;
            public String unit_type;
            public String user_name;
            public String mime;
            public String unit_name;
            public String insert_time;
        }

        public static class User implements Serializable {
            public String user_id;
            public boolean isAssigner;
            public String is_keyperson;
            /**
             * is_keyperson is a String flag, unlike the boolean isAssigner beside it.
             */
            public String name;
            public String user_pic;
            public String unit_type;
        }
    }
}
