package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 门禁-班组管理实体类
 */
public class DoorTeamDataListBean implements Serializable{

    public List<TeamBean> teams;

    /**
     * Inner class, so each instance holds a reference to its enclosing list bean.
     */
    public class TeamBean implements Serializable{
        public String teamId;
        public String workerCount;
        public String name;
    }
}
