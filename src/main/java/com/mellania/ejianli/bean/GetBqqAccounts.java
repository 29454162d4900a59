/*
 * Wraps a list of Account records, each a flat set of String fields that read null when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBqqAccounts implements Serializable {
    public List<Account> accounts;

    public static class Account implements Serializable {
        public String bqq_task_id;
        public String main_name;
        public String critical;
        public String unit_name;
        public String time;
    }
}
