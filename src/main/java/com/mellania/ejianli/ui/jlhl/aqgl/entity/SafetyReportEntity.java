/*
 * Holds a page of check report rows: msg gives totalPage and reportLists. Each row mixes public
 * fields (number, the two rectification ints and check_report) with private fields read through
 * getters. Callers therefore use direct access for the first group and getters for the rest.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;
import java.util.List;

public class SafetyReportEntity implements Serializable {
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
         * Returns the stored list, so a caller that changes it changes this object's rows.
         */
        public List<ReportListsBean> getReportLists() {
            return reportLists;
        }

        public static class ReportListsBean implements Serializable {
            public String number;
            /**
             * is_rectification and has_rectification_form are ints, not booleans, and keep Java's
             * default of 0 when never set.
             */
            public int is_rectification;
            public int has_rectification_form;
            private int form_type;
            private String form;
            private String form_name;
            private String time;
            private String safety_common_check_id;
            private String user_name;
            /**
             * project_names, node_names and custom_project_names are each a single string, not a
             * list.
             */
            private String project_names;
            private String node_names;
            private String custom_project_names;
            public String check_report;

            public int getForm_type() {
                return form_type;
            }

            public String getForm() {
                return form;
            }

            public String getForm_name() {
                return form_name;
            }

            public String getTime() {
                return time;
            }

            public String getSafety_common_check_id() {
                return safety_common_check_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getProject_names() {
                return project_names;
            }

            public String getNode_names() {
                return node_names;
            }

            public String getCustom_project_names() {
                return custom_project_names;
            }
        }
    }
}
