/*
 * Lists group members; user_id is an int that reads 0 when absent, while authorization and the
 * other fields are strings.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class GroupMemberResponse implements Serializable {
    public List<MemberListBean> memberList;

    public static class MemberListBean implements Serializable {
        public String user_pic;
        public String user_name;
        public String unit_name;
        public String user_type_name;
        public String authorization;
        public int user_id;
    }
}
