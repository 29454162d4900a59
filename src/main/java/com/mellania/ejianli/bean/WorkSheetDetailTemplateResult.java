/*
 * Describes one work order with an ordered list of Processe steps and a list of Users, alongside
 * header strings and ints.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class WorkSheetDetailTemplateResult implements Serializable {
    public List<Processe> processes;
    public String work_order_id;
    public int order_status;
    public String creater;
    public String num;
    public String order_name;
    public String project_name;
    public String bzmc;
    public String gdmc;
    public String wymc;
    public String sgffmc;
    public String sgbwmc;
    public String gxxhmc;
    /**
     * sfgj, order_status and order_type are ints that default to 0; the times and mileages are
     * strings.
     */
    public int sfgj;
    public String mileage_start;
    public String mileage_end;
    public String expect_start_time;
    public String expect_end_time;
    public String start_time;
    public String end_time;
    public int order_type;
    public List<User> users;

    public static class Processe implements Serializable {
        public String gxmc;
        /**
         * seq is a String, so comparing it as text puts "10" before "9" unless it is parsed first.
         */
        public String seq;
        public int process_status;
        public int accept_status;
        public String work_order_process_id;
        public String realname;
        public String zxrid;
    }

    public static class User implements Serializable {
        public String name;
        public String user_id;
    }
}
