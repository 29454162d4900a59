/*
 * Describes one work order that holds a single Process, whereas WorkSheetDetailTemplateResult
 * holds a list of processes.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class WorkSheetDetailTempResult implements Serializable {
    public Process process;
    public String work_order_id;
    /**
     * order_status and order_type are ints that read 0 when absent, while most other fields are
     * Strings that default to null.
     */
    public int order_status;
    public String creater;
    public String project_name;
    public String bzmc;
    public String num;
    public String order_name;
    public String gdmc;
    public String wymc;
    public String sgffmc;
    public String sgbwmc;
    public String comment;
    public String mileage_start;
    public String mileage_end;
    public int order_type;
    public String jzdmc;

    /**
     * Keeps accept and process statuses as ints alongside time and suggestion strings and the
     * attached File entries.
     */
    public static class Process implements Serializable {
        public int accept_status;
        public int process_status;
        public String start_time;
        public String work_order_process_id;
        public List<File> mimes;
        public String gxmc;
        public String zx_name;
        public String review_time;
        public String accept_time;
        public String accept_suggestion;
        public String end_time;
        public String review_suggestion;

        /**
         * kind and type are ints that read 0 when absent; mime and comment are strings.
         */
        public static class File implements Serializable {
            public int kind;
            public String mime;
            public String comment;
            public int type;
        }
    }
}
