package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @fileName:TemplateTaskCodeBean.java
 */

public class TemplateTaskCodeBean implements Serializable {

    /**
     * Same paging shape as TemplateTaskBean, but the items are in tasks.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<TaskBean> tasks;




    public class TaskBean implements Serializable{

        public String name;
        public String project_task_id;
        /**
         * inspection_status, manager_confirmed and assign_status are strings; compare them as
         * text.
         */
        public String inspection_status;
        public String manager_confirmed;

        public String full_name;
        public String assign_status;



    }
}
