/*
 * Holds wage records, each with a record id, a user name, an identity number and real_wages, plus
 * a separate totalRecorder count.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SalaryMonthListBean implements Serializable {
    public int totalRecorder;
    public List<RecordBean> record_list;

    public static class RecordBean implements Serializable {
        public String record_id;
        public String user_name;
        public String identity_number;
        /**
         * Wages are stored as a string, so any arithmetic needs parsing first.
         */
        public String real_wages;
    }
}
