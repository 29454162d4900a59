/*
 * Holds one patrol inspection under patrolDetails. The check part has a title, description, type,
 * date, form, number, insert user and unit, and check users. The rectification part has the same
 * kinds of fields prefixed rectification_, plus rectification users. Each questionLists entry
 * pairs a check description and check media with a rectification description and rectification
 * media, and lists danger reasons. All fields are public and are Strings or Lists, so every unset
 * value reads as null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class QualityInspectionDetailBean implements Serializable {
    public PatrolDetailBean patrolDetails;

    public static class PatrolDetailBean implements Serializable {
        public String status;
        public String patrol_id;
        public String model;
        public String project_group_id;
        public String project_group_name;
        public String insert_user_name;
        public String titile;
        public String describe;
        public String patrol_type;
        public String patrol_date;
        public List<CheckUsersBean> checkUsers;
        public String be_patrol_user_name;
        public String be_patrol_user;
        public String check_form;
        public String insert_unit_type;
        public String insert_unit_img;
        public String patrol_number;
        public List<QuestionBean> questionLists;
        public String rectification_idea;
        public String sign_time;
        public String rectification_form;
        public String rectification_insert_unit_name;
        public String rectification_insert_user_name;
        public String rectification_insert_time;
        public String rectification_insert_unit_img;
        public String rectification_titile;
        public String rectification_describe;
        public String rectification_number;
        public String rectification_time;
        public List<RectificationUsersBean> rectificationUsers;
        public String rectification_insert_user;
        public String insert_user;
        public String insert_unit_name;
        public String insert_time;

        public static class QuestionBean implements Serializable {
            /**
             * isSelected is the only boolean in this class and sits beside the question data; it
             * defaults to false until set.
             */
            public boolean isSelected;
            public String insert_user_name;
            public String location;
            public String rectification_user;
            public String rectification_user_name;
            public String insert_user;
            public String patrol_question_id;
            /**
             * Each dangerReason entry carries its own is_choose flag as text, so choices are read
             * per entry rather than from a separate list.
             */
            public List<DangerReasonBean> dangerReason;
            public String insert_time;
            public String question_type_name;
            public String question_describe;
            public List<CheckMimeBean> checkMimes;
            public String rectification_describe;
            public List<RectificationMimeBean> rectificationMimes;
            public String rectification_time;
            public String patrol_id;
            public String question_type_id;

            /**
             * Same four fields as CheckMimeBean, kept as a distinct type so that rectification
             * media stay separate from check media.
             */
            public static class RectificationMimeBean implements Serializable {
                public String mime;
                public String patrol_question_mime_id;
                public String type;
                public String name;
            }

            public static class CheckMimeBean implements Serializable {
                public String type;
                public String name;
                public String mime;
                public String patrol_question_mime_id;
            }

            public static class DangerReasonBean implements Serializable {
                public String is_choose;
                public String safety_danger_type_id;
                public String type_name;
            }
        }

        /**
         * CheckUsersBean and RectificationUsersBean share the same three fields but are separate
         * types, so check users and rectification users cannot share one list.
         */
        public static class CheckUsersBean implements Serializable {
            public String excutor_type;
            public String excutor_id;
            public String excutor_name;
        }

        public static class RectificationUsersBean implements Serializable {
            public String excutor_type;
            public String excutor_id;
            public String excutor_name;
        }
    }
}
