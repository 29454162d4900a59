package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @fileName:TemplateTaskBean.java
 */

public class TemplateTaskBean implements Serializable {

    /**
     * Paging fields; the page items arrive in list.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<TaskBean> list;




    /**
     * Non-static inner class; each TaskBean refers to its enclosing page.
     */
    public class TaskBean implements Serializable{

        public String name;
        public String code_tree_id;
        public String parent_names;

    }
}
