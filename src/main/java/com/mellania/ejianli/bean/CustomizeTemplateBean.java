package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CustomizeTemplateBean implements Serializable {

    /**
     * There are two separate lists of the same type, templates and list.
     */
    public List<TemplateBean> templates;


    /**
     * The paging counters are plain ints and stay 0 until set.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<TemplateBean> list;



    /**
     * Non-static inner class, so it needs an enclosing CustomizeTemplateBean instance.
     */
    public class TemplateBean implements Serializable{
        public String template_id;
        public String file_url;
        public String createTime;
        public String template_type_name;
        public String template_type_id;
        public String name;
        public String id;
        public String type;
        public String file;
    }
}
