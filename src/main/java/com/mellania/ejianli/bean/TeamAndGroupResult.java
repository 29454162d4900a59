package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：班组
 * @fileName:TeamAndGroupResult.java
 */

public class TeamAndGroupResult implements Serializable {
    public String groupUserNumber;
    public String notTeamAgeWarning;
    public String notTeamUserNumber;
    /**
     * Not initialized here, so null until filled.
     */
    public List<Team> teams;


    /**
     * Non-static inner class: each Team holds a reference to its enclosing result, which is
     * serialized along with it.
     */
    public class Team implements Serializable {
        public String smart_team_id;
        public String user_id;
        public String unit_id;
        public String project_group_id;
        public String team_name;
        public String speciaty_type;
        public String speciaty;
        public String speciaty_desc;
        public String speciaty_custom_desc;
        public String insert_time;
        public String ageWarning;
        public String name;
        public String team_user_num;
    }
}
