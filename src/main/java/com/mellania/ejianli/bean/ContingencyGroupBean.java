package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ContingencyGroupBean implements Serializable {

    public List<MemberBean> members;

    /**
     * Inner class, so each member keeps a reference to its ContingencyGroupBean. isSelect starts
     * false.
     */
    public class MemberBean implements Serializable{
        public String project_group_id;
        public String user_emergency_position;
        public String user_type_name;
        public String user_name;
        public String user_emergency_duty;
        public String user_phone;
        public String user_id;
        public String loginid;
        public String user_type_id_name;
        public String user_pic;
        public String authority;
        public boolean isSelect = false;
    }
}
