package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionHYBean implements Serializable {

    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<TaskBean> meeting;

    /**
     * Non-static, so each TaskBean holds a hidden reference to its enclosing CommissionHYBean.
     */
    public class TaskBean implements Serializable {
        public String title, address, status, start_time, meeting_id, meeting_belong, summary, confirmed, type;
    }
}
