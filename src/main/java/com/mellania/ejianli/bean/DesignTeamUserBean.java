package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DesignTeamUserBean implements Serializable {

    /**
     * Paging counters are strings here, unlike the int counters in CustomizeTemplateBean.
     */
    public String totalRecorder;
    public String curPage;
    public String totalPage;
    public List<UsersBean> users;

    public static class UsersBean implements Serializable {

        public String level;
        public String user_pic;
        public String create_time;
        public String plan_design_team_id;
        public String unit_id;
        public String project_group_id;
        public String user_id;
        public String user_type_name;
        public String user_name;
        /**
         * Local selection flag, false by default for every user.
         */
        public boolean check = false;
    }
}
