package com.mellania.ejianli.ui.signaturechongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the seal list request. msg holds one page of seals together with the paging totals that
 * drive load-more.
 */
public class GetSealsBean implements Serializable {
    public int errcode;
    public MsgBean msg;
    public int unixTimestamp;

    public static class MsgBean implements Serializable{
        public int curPage;
        public List<SealsBean> seals;
        public int totalPage;
        public int totalRecorder;

        /**
         * One seal row. checked starts false and is flipped by the list adapter when the user
         * ticks the row.
         */
        public static class SealsBean implements Serializable{
            public String ca_seal_id;
            public String chongqing_zysd_unit_seal_id;
            public String fileName;
            public int insert_time;
            public int is_del;
            public String project_group_id;
            public String remarks;
            public String sealId;
            public String seal_id;
            public String seal_mime;
            public String seal_name;
            public String seal_type;
            public int status;
            public int unit_id;
            /**
             * These lists and strings start empty instead of null. They stay non-null unless
             * something replaces them.
             */
            public List<UserBean> admin = new ArrayList<>();
            public List<UserBean> user = new ArrayList<>();
            public ArrayList<String> userList = new ArrayList<>();
            public ArrayList<String> adminUserList = new ArrayList<>();
            public String managers = "";
            public String users= "";
            public boolean checked = false;
            public static class UserBean implements Serializable{
                public String chongqing_zysd_unit_seal_user_id;
                public String chongqing_zysd_user_id;
                public String level;
                public String person_name;
                public String user_id;
                public String user_pic;
                public String user_type_name;

                @Override
                public boolean equals(Object o) {
                    UserBean userBean = (UserBean) o;
                    if (user_id.equals(userBean.user_id)) {
                        return true;
                    }
                    return false;
                }
            }
        }
    }
}
