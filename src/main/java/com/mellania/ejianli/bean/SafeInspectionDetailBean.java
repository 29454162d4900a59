/*
 * Models the detail of one safety inspection as a tree. The outer object wraps a single
 * CheckDetailBean, which holds the record's text fields, two lists of signature entries and a list
 * of questions. Each question in turn holds three lists of media entries. Every level implements
 * Serializable, so the whole tree can go through Java serialization as one object. Flags such as
 * status and is_rectification are kept as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafeInspectionDetailBean implements Serializable {
    public CheckDetailBean checkDetails;

    /**
     * This class is nested static, so it can be created and serialized without an outer
     * SafeInspectionDetailBean instance.
     */
    public static class CheckDetailBean implements Serializable {
        /**
         * CheckSignBean and BeCheckSignBean have the same four string fields but are distinct
         * classes. An entry from one list cannot be added to the other without copying its fields.
         */
        public List<CheckSignBean> checkSignLists;
        public List<BeCheckSignBean> beCheckSignLists;
        public String insert_unit_type_id;
        public String head_user;
        public String be_checked_user;
        public String check_form;
        public String insert_unit_name;
        public String insert_user_name;
        public String insert_time;
        public String insert_unit_name_img;
        public String project_group_name;
        public String title;
        public String describe;
        public String check_date;
        public String head_user_name;
        public String be_checked_user_name;
        public String insert_sign;
        public String head_unit_name;
        public String status;
        public String excutors;
        public String rectification_idea;
        public String head_sign;
        /**
         * Each question keeps its own finding plus separate rectification and recheck results.
         * Each stage has its own signature string and its own media list, and every list is null
         * until set.
         */
        public List<QuestionBean> questions;
        public String is_rectification;

        public static class BeCheckSignBean implements Serializable {
            public String sign_user_name;
            public String sign_user;
            public String sign_mime;
            public String sign_unit_name;
        }

        public static class CheckSignBean implements Serializable {
            public String sign_unit_name;
            public String sign_mime;
            public String sign_user_name;
            public String sign_user;
        }

        public static class QuestionBean implements Serializable {
            public String insert_user_name;
            public String question_location;
            public String status;
            public String rectification_user_name;
            public String recheck_user_name;
            public String check_question_id;
            public String insert_time;
            public String check_question_type_name;
            public String question_describe;
            public List<CheckMimeBean> checkMimes;
            public String rectification_result;
            public String rectification_unit_name;
            public String rectification_sign;
            public List<RectificationMimeBean> rectificationMimes;
            public String recheck_unit_name;
            public String recheck_result;
            public String recheck_sign;
            public List<RechecknMimeBean> recheckMimes;

            /**
             * The three media classes below have identical type, name and mime fields but are
             * separate types. Moving an entry between lists means copying it field by field.
             */
            public static class CheckMimeBean implements Serializable {
                public String type;
                public String name;
                public String mime;
            }

            public static class RectificationMimeBean implements Serializable {
                public String type;
                public String name;
                public String mime;
            }

            public static class RechecknMimeBean implements Serializable {
                public String type;
                public String name;
                public String mime;
            }
        }
    }
}
