/*
 * Wraps one order record whose fields are all Strings, covering a payment part and two reward
 * parts, each with its own amount, status and send-pay date.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetRewordOrder implements Serializable {
    public Order order;

    public static class Order implements Serializable {
        public String reword_order_id;
        public String project_group_name;
        public String opt_name;
        public String pay_create_time;
        /**
         * Amounts are Strings, so any arithmetic or comparison needs the caller to parse them
         * first and to handle a null or non-numeric value there.
         */
        public String pay_total_amount;
        public String pay_status;
        public String pay_send_pay_date;
        public String reword_back_amount;
        public String reword_status;
        public String reword_send_pay_date;
        public String unit_reword_send_pay_date;
        public String unit_reword_amount;
        public String unit_reword_status;
    }
}
