package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：现场协同的班组人员列表数量
 * @fileName:TeamGroupPersonListBean.java
 */

public class TeamGroupPersonListBean implements Serializable {

    public List<TeamBean> teams;

    public class TeamBean implements Serializable {
        /**
         * TeamBean fields are camelCase while TeamPersonBean fields are snake_case; keep each name
         * as it stands.
         */
        public String smartTeamId;
        public String teamName;
        public List<TeamPersonBean> users;

        public class TeamPersonBean implements Serializable {
            public String smart_team_user_id;
            public String smart_team_id;
            public String user_id;
            public String user_pic;
            public String speciaty_desc;
            public String speciaty_custom_desc;
            /**
             * A String, so compare it with "1", not with the int 1.
             */
            public String team_leader; // 1 为队长， 0 为队员
            public String unit_id;
            public String unit_name;
            public String insert_time;
            public String name;
            public String is_authentication;
            public String ageWarning;
        }
    }
}
