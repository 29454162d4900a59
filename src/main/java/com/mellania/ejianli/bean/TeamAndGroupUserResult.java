package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @fileName:TeamAndGroupUserResult.java
 */

public class TeamAndGroupUserResult implements Serializable {

    public String smart_team_id;
    public String user_id; //创建队伍的用户id
    public String unit_id; //创建队伍的用户的单位id
    public String project_group_id; //班组所属项目
    public String team_name; //队伍名称
    public String speciaty_type; //0 自定义， 1 急救， 2 焊接
    public String speciaty; //专业，对应speciaty_type 0 自定义， 1 急救， 2 焊接
    public String speciaty_desc;
    public String speciaty_custom_desc;
    public String insert_time;
    /**
     * Null until filled.
     */
    public List<User> users;
    /**
     * Non-static inner class, so each User carries its enclosing result when serialized.
     */
    public class User implements Serializable {
        public String smart_team_user_id;
        public String smart_team_id;
        public String user_id;
        public String user_pic;
        public String speciaty_desc;
        public String speciaty_custom_desc;
        /**
         * An int here, whereas TeamGroupPersonListBean keeps team_leader as a String.
         */
        public int team_leader; //1 队长，0 队员
        public String unit_id;
        public String unit_name;
        public String insert_time;
        public String is_authentication;
        public String ageWarning;
        public String name;
        public String team_name;
    }
}
