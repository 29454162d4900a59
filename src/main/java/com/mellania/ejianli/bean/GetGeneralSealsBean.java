package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 印章bean
 */

public class GetGeneralSealsBean implements Serializable {


    /**
     * msg : {"seal":[],"curPage":1,"totalPage":1,"totalRecorder":1}
     */

    public MsgBean msg;
    public int errcode;
    public int unixTimestamp;

    public static class MsgBean implements Serializable{
        public int curPage;
        public int totalPage;
        public int totalRecorder;
        public List<SealsBean> seals;


        public static class SealsBean implements Serializable{
            public String ca_seal_id;
            public String seal_id;
            public String seal_name;
            public String seal_mime;
            public String fileName;
            public int unit_id;
            public String project_group_id;
            public String seal_type;
            public String remarks;
            public int is_del;
            public int status;
            /**
             * insert_time is an int here, while the other beans hold times as strings.
             */
            public int insert_time;
            /**
             * These lists start empty and are never null unless replaced, so callers can add to
             * them directly.
             */
            public List<UserBean> admin = new ArrayList<UserBean>();
            public List<UserBean> user = new ArrayList<UserBean>();
            public ArrayList<String> userList = new ArrayList<>();
            public ArrayList<String> adminUserList = new ArrayList<>();

            //根据user来判断是管理员还是u
            public String managers = "";
            public String users = "";
            public boolean checked = false;


            public static class UserBean implements Serializable{
                public String user_id;
                public String user_name;
                public String user_type_name;
                public String level;
                public String user_pic;
                public String ca_seal_user_id;



                /**
                 * Equality rests on user_id alone, so contains and remove treat two entries for
                 * the same user as one. The argument must be a non-null UserBean, and user_id must
                 * be set on this instance.
                 */
                @Override
                public boolean equals(Object obj) {
                    UserBean userBean = (UserBean) obj;
                    if (user_id.equals(userBean.user_id)) {
                        return true;
                    }
                    return false;
                }
            }
        }
    }
}
