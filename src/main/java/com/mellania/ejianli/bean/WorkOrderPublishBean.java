/*
 * Holds an int totalRecorder and a list of OrderBean entries; nothing here ties totalRecorder to
 * the size of orders.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class WorkOrderPublishBean implements Serializable {
    public int totalRecorder;
    public List<OrderBean> orders;

    public static class OrderBean implements Serializable {
        public String insert_user;
        public String work_order_id;
        public String title;
        public String address;
        public String insert_time;
        public String level;
        /**
         * Every status, type and count field in OrderBean is a String, so comparisons work on the
         * text unless it is parsed first.
         */
        public String order_status;
        public String ou_status;
        public String ou_type;
        public String assign_type;
        public String rework_count;
        public String appraise_status;
    }
}
