package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Package:com.mellania.ejianli.bean
 * Description:单据列表下方的 所有发布 未签收 未阅读的数量
 */
public class DirectiveNumBean implements Serializable{

    public BacklogCount backlogCount;

    /**
     * All counts arrive as strings. Parse them before adding or comparing, and expect null for
     * missing keys.
     */
    public static class BacklogCount implements Serializable{
        public String condition11;
        public String status1_count;
        public String condition1;
        public String total;
        public String condition21;
        public String condition31;
        public String status3_count;
        public String status2_count;
    }
}
