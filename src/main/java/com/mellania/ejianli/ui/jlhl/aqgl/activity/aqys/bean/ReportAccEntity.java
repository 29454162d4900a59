/*
 * Holds a page of report rows for an acceptance: msg gives totalPage and reportLists, and each row
 * has its form, form name, form type, time, acceptance id and user name. Every field is private
 * with only a getter. Fields that are never set keep Java's defaults, null or 0.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.io.Serializable;
import java.util.List;

public class ReportAccEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private int totalPage;
        private List<ReportListsBean> reportLists;

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show in this object.
         */
        public List<ReportListsBean> getReportLists() {
            return reportLists;
        }

        public static class ReportListsBean implements Serializable {
            private String form;
            private String form_name;
            private int form_type;
            private String time;
            private String safety_acceptance_id;
            private String user_name;

            public String getForm() {
                return form;
            }

            public String getForm_name() {
                return form_name;
            }

            public int getForm_type() {
                return form_type;
            }

            public String getTime() {
                return time;
            }

            public String getSafety_acceptance_id() {
                return safety_acceptance_id;
            }

            public String getUser_name() {
                return user_name;
            }
        }
    }
}
