package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Not Serializable, unlike most beans here. Ids are ints except user_id, which is text.
 */
public class GroupMemberResponseEntity {

    public List<MemberListBean> memberList;

    public static class MemberListBean {

        public int member_id;
        public String user_id;
        public int working_group_id;
        public int user_type_id;
        public int authority;
        public String user_name;
        public String user_type_name;
        public String user_pic;
        public String unit_name;
    }
}
