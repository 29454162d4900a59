/*
 * Holds one work-order process with its parent order, the neighboring pre_process and post_process
 * summaries, planned and actual times, review and accept results, a reward amount and attached
 * mimes. All fields are public, so any code can read or replace them directly. The numeric status
 * fields default to 0 when unset and the rest default to null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProcessInfo implements Serializable {
    public OrderBean order;
    public String update_et_cause;
    public Pre_processBean pre_process;
    /**
     * gxmc and zx_name recur in Pre_processBean and Post_processBean, so the same field names
     * describe this process and its neighbors.
     */
    public String gxmc;
    public String zx_name;
    public String expect_start_time;
    public String expect_time;
    public Post_processBean post_process;
    public String start_time;
    public int accept_status;
    public String end_time;
    public String review_time;
    public String accept_suggestion;
    public String accept_time;
    public String review_user_name;
    public String review_suggestion;
    /**
     * reward_money is text, so any arithmetic on it needs an explicit parse first.
     */
    public String reward_money;
    public List<Mimes> mimes;
    public int process_status;
    public int bzid;
    public String work_order_process_id;

    public static class Mimes implements Serializable {
        public int kind;
        public String mime;
        public String comment;
        public int type;
    }

    public static class OrderBean implements Serializable {
        public String project_name;
        public String bzmc;
        public String num;
        public String order_name;
        public String gdmc;
        public String wymc;
        public String sgffmc;
        public String sgbwmc;
        public String gxxhmc;
        public int sfgj;
        public String mileage_start;
        public String mileage_end;
        public String expect_start_time;
    }

    public static class Pre_processBean implements Serializable {
        public String gxmc;
        public String zx_name;
        public String review_time;
        public String expect_time;
        public String end_time;
    }

    public static class Post_processBean implements Serializable {
        public String gxmc;
        public String zx_name;
    }
}
