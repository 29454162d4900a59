/*
 * Lists group members; member_type is an int defaulting to 0, while user_id is a boxed Integer
 * that stays null when absent, so unboxing it can throw NullPointerException.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetComAccGroupMembers implements Serializable {
    public List<MembersBean> members;

    public static class MembersBean implements Serializable {
        public String user_pic;
        public String user_name;
        public String user_type;
        public String unit_name;
        public int member_type;
        public Integer user_id;
    }
}
