/*
 * Data holder for approval settings: msg lists the approvers and the users who receive copies,
 * each with name, id, picture and type name.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtApproveSettingOfUserEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ApproveUserListBean> approve_user_list;
        public List<CopyUserListBean> copy_user_list;

        public static class ApproveUserListBean implements Serializable {
            public String name;
            public int user_id;
            public String user_pic;
            public String user_type_name;
        }

        /**
         * Same fields as ApproveUserListBean but a separate type, so a list of one cannot be
         * assigned to a list of the other.
         */
        public static class CopyUserListBean implements Serializable {
            public String name;
            public int user_id;
            public String user_pic;
            public String user_type_name;
        }
    }
}
