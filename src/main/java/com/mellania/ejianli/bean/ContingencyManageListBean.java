package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The paging counts are ints that default to 0; emergencyList stays null until set.
 */
public class ContingencyManageListBean implements Serializable {

    public int totalRecorder;
    public int totalPage;
    public int curPage;
    public List<EmergencyBean> emergencyList;

    public class EmergencyBean implements Serializable{
        public String emergency_id;
        public String position;
        public String insert_time;
        public String title;
    }
}
