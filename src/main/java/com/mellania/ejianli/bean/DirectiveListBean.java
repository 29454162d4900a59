package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Package:com.mellania.ejianli.bean
 * Description:单据列表实体类
 */
public class DirectiveListBean implements Serializable{

    /**
     * Paging counters are int, so they read 0 when the response omits them.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<DirectiveBean> directives;

    /**
     * This is a different class from DirectiveDetailBean.DirectiveBean, even though the simple
     * name is the same. The import decides which one is used.
     */
    public static class DirectiveBean implements Serializable{
        public String notice_directive_id;
        public String unit_name;
        public String template_name;//模板名称
        public String send_time;
        public String insert_time;
        public String receive_unit_name;//接受单位名称
        public String output_time;//文件送出时间
        public String status;//(状态：0-草稿，1-发布，2-过期)
    }
}
