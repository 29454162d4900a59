package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BranchSubItemBean implements Serializable{
    /**
     * Starts as an object with zero counts, so stats is not null even when no payload has filled
     * it.
     */
    public StatsBean stats =new StatsBean();
    public List<SubItemBean> branchSubitems;
    public static class StatsBean implements Serializable{
        public int documentMimeCount = 0;
        public int taskMimeCount = 0;
        public int total = 0;
        public int linkCount = 0;
    }
    public static class SubItemBean implements Serializable{
        public String branch_subitem_id;
        public String name;
        public String system;
        public String parent_id;
        public String code;
        public String is_del;
        public String province;
        public String start_time;
        public String end_time;
        public String is_last;
        public String level;
        public String not_province;
        public DocFileCount docFileCount;
        public static class DocFileCount implements Serializable{
            public int documentMimeCount;
            public int taskMimeCount;
            /**
             * linkCount is a String here but an int in StatsBean, so convert before comparing or
             * adding.
             */
            public String linkCount;
            public int total;
        }
    }
}
