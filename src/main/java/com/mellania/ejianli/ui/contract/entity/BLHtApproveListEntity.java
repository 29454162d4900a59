/*
 * Data holder for a page of approval tasks: msg carries the total record count and the tasks, each
 * with its status, the previous and next approver names, a reason and payment details.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class BLHtApproveListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int totalRecorder;
        public List<TasksBean> tasks;

        public static class TasksBean implements Serializable {
            public int approve_status;
            public String approve_id;
            public String next_approve_user_name;
            public String last_approve_user_name;
            public String reason;
            public String pay_method_name;
            public String pay_date;
            /**
             * Amounts and dates are strings and need parsing before any arithmetic.
             */
            public String pay_money;
        }
    }
}
