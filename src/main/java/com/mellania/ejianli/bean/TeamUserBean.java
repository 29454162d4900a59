package com.mellania.ejianli.bean;

/**
 * @des：人员信息
 * @fileName:TeamUserBean.java
 */

public class TeamUserBean {

    /**
     * Response envelope: check success and errcode before reading msg.user. Unlike the other beans
     * here it is not Serializable.
     */
    public String unixTimestamp;
    public boolean success;
    public int errcode;
    public MsgBean msg;

    public static class MsgBean {

        public UserBean user;

        public static class UserBean {

            public String project_group_id;
            public String user_name;
            public String unit_id;
            public String user_type_name;
            public String level;
            public String user_id;
            public String plan_design_team_id;
            public String create_time;
        }
    }
}
