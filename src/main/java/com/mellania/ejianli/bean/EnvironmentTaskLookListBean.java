package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 整改通知浏览列表实体类
 */
public class EnvironmentTaskLookListBean implements Serializable{

    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<UserBean> users;

    /**
     * Inner class. browse_time may also be null, so test for both null and empty before formatting
     * it.
     */
    public class UserBean implements Serializable{
        public String user_id;
        public String user_name;
        public String browse_time;//浏览的时间,如果为空则没有浏览.
        public String smart_environment_task_id;
        public String user_pic;
        public String smart_environment_task_browse_id;
        public String insert_time;
        public String unit_name;
        public String user_type_name;
        public String speciaty_desc;
    }
}
