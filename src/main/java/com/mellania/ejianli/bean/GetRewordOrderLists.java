/*
 * Holds a list of order summaries and an int record total; each summary is a reduced set of the
 * single-order fields that adds pay_out_trade_no.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetRewordOrderLists implements Serializable {
    public int totalRecorder;
    public List<Order> orderLists;

    /**
     * Shares its name with GetRewordOrder.Order but is a separate nested type, so an instance of
     * one cannot be used where the other is expected.
     */
    public static class Order implements Serializable {
        public String reword_order_id;
        public String pay_out_trade_no;
        public String opt_name;
        public String pay_status;
        public String reword_back_amount;
        public String pay_total_amount;
        public String unit_reword_status;
        public String unit_reword_amount;
        public String reword_status;
        public String pay_create_time;
    }
}
