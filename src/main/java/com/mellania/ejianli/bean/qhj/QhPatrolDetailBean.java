package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

/**
 * Every scalar field is text, so ids, times and scores compare with equals and must be parsed
 * before arithmetic.
 */
public class QhPatrolDetailBean implements Serializable {

    public String create_unit;
    public String create_user;
    public String create_user_name;
    public String deadline;
    public String insert_time;
    public String is_public;
    public String kind;
    public String manager_at;
    public String manager_names;
    public String module;
    public String need_replay;
    public String output_time;
    public String output_user;
    public String output_user_name;
    public String participant_names;
    public String patrol_number;
    public String patrol_plan_id;
    public String patrol_third_id;
    public String plan_tile;
    public String project_group_id;
    public String project_group_name;
    public String reject_content;
    public String reject_time;
    public String reject_user;
    public String reject_user_name;
    public String reply_content;
    public String reply_status;
    public String reply_time;
    public String reply_user;
    public String reply_user_name;
    public String score;
    public String status;
    public String third_names;
    public String type;
    public String resource_id;
    public String unfinished;
    public String majordomo_at;
    public String arise_time;
    public String is_now;

    public RecordHtml recordHtml;
    /**
     * replyhtml is all lower case, unlike recordHtml; use each name exactly as declared.
     */
    public ReplyHtml replyhtml;

    public List<ProblemBean> problemLists;

    public List<ReplyMimeBean> reply_mimes;

    public List<MemberBean> participant_signs;

    /**
     * Each reject_history entry carries its own reply fields and attachments. The top-level
     * reject_* and reply_* fields are separate from them.
     */
    public List<RejectBean> reject_history;

    public List<ThirdPersonBean> third_signs;

    public List<ManagerBean> manager_signs;

    public static class RejectBean implements Serializable {
        public String patrol_third_id;
        public String patrol_third_reject_id;
        public String reject_content;
        public String reject_time;
        public String reject_user;
        public String reject_user_name;

        /**
         * RejectBean.MimeBean has the same fields as ReplyMimeBean but is a different type, so a
         * list of one cannot be assigned to the other.
         */
        public List<MimeBean> reject_mimes;

        public static class MimeBean implements Serializable {
            public String insert_time;
            public String insert_user;
            public String mime;
            public String name;
            public String patrol_third_id;
            public String patrol_third_reject_id;
            public String patrol_third_reply_mime_id;
            public String type;
        }

        /**
         * Reply fields for this rejection, declared after its attachment list.
         */
        public String reply_content;
        public String reply_time;
        public String reply_user;
        public String reply_user_name;

    }

    public static class ReplyMimeBean implements Serializable {
        public String insert_time;
        public String insert_user;
        public String mime;
        public String name;
        public String patrol_third_id;
        public String patrol_third_reject_id;
        public String patrol_third_reply_mime_id;
        public String type;
    }

    /**
     * One scored problem. all_score, basic_score and score are text, so parse them before summing.
     */
    public static class ProblemBean implements Serializable {
        public String all_score;
        public String basic_score;
        public String create_user;
        public String grade;
        public String insert_time;
        public String item_grade;
        public String item_name;
        public String patrol_third_id;
        public String patrol_third_item_id;
        public String patrol_third_problem_id;
        public String patrol_third_theme_id;
        public String problem_content;
        public String score;
        public String speciaty;
        public String theme_grade;
        public String theme_name;
        public String type_name;

        public static class MineBean implements Serializable {
            public String mime;
            public String name;
            public String patrol_third_problem_id;
            public String patrol_third_problem_mime_id;
            public String type;
        }

        /**
         * Attachments for this problem, typed as ProblemBean.MineBean.
         */
        public List<MineBean> mimes;
    }

    /**
     * MemberBean, ThirdPersonBean and ManagerBean each nest their own UserBean; only
     * ManagerBean.UserBean adds confirm_user_sign.
     */
    public static class MemberBean implements Serializable {
        public String unit_id;
        public String unit_name;

        public static class UserBean implements Serializable {
            public String user_id;
            public String user_name;
            public String user_sign;
        }

        public List<UserBean> users;
    }

    public static class ThirdPersonBean implements Serializable {
        public String unit_id;
        public String unit_name;

        public static class UserBean implements Serializable {
            public String user_id;
            public String user_name;
            public String user_sign;
        }

        public List<UserBean> users;
    }

    public static class ManagerBean implements Serializable {
        public String unit_id;
        public String unit_name;

        public static class UserBean implements Serializable {
            public String user_id;
            public String user_name;
            public String user_sign;
            public String confirm_user_sign;
        }
        public List<UserBean> users;
    }


    /**
     * ReplyHtml and RecordHtml have the same two fields yet are different types.
     */
    public static class ReplyHtml implements Serializable {
        public String mime;
        public String name;
    }

    public static class RecordHtml implements Serializable {
        public String mime;
        public String name;
    }
}
