package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MonthReportDetialInfo implements Serializable {

    public Report report;

    public class Report implements Serializable {

        /**
         * Date parts and flags are all strings.
         */
        public String year;
        public String update_time;
        public String unit_id;
        public String month;
        public String week;
        public String type;
        public String day;
        public String project_group_id;
        public String report_projectowner_id;
        public String report_id;
        public String update_user_name;
        public String insert_time;
        public String is_verified;
        public String content;
        public String user_id;
        public String user_name;
        public List<Mimes> mimes;

        /**
         * Nested two levels as non-static classes: each Mimes references its Report, which
         * references the MonthReportDetialInfo. Serializing one attachment therefore writes the
         * whole chain.
         */
        public class Mimes implements Serializable{

            public String report_mime_id;
            public String type;
            public String mime;
            public String report_projectowner_mime_id;
            public String name;
        }
    }
}
