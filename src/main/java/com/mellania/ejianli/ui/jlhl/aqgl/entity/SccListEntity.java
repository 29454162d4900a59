package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list response: errcode plus one page of check summaries. Like the details entity, it
 * declares no serialVersionUID, so changing its fields breaks earlier serialized copies.
 */
public class SccListEntity implements Serializable {

    private int errcode;
    private MsgBean msg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean implements Serializable{

        /**
         * These paging counters all read 0 when no value is assigned. A real total of 0 and a
         * missing total look the same.
         */
        private int totalRecorder;
        private int curPage;
        private int totalPage;
        /**
         * This is null until set, even when totalRecorder is 0. Check it before iterating.
         */
        private List<SccListsBean> sccLists;

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public void setTotalRecorder(int totalRecorder) {
            this.totalRecorder = totalRecorder;
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<SccListsBean> getSccLists() {
            return sccLists;
        }

        public void setSccLists(List<SccListsBean> sccLists) {
            this.sccLists = sccLists;
        }

        public static class SccListsBean  implements Serializable{

            private int insert_time;
            /**
             * This is a String here, while the details entity holds output_time as Object.
             * Converting between the two needs an explicit type check.
             */
            private String output_time;
            private int send_time;
            private int rectification_time;
            /**
             * This starts at -1 instead of Java's default 0, so -1 remains whenever nothing
             * assigns it. That lets a caller tell an unset finish time from an assigned 0. The
             * other int time fields here start at 0.
             */
            private int rectification_finish_time=-1;
            public int getInsert_time() {
                return insert_time;
            }

            public void setInsert_time(int insert_time) {
                this.insert_time = insert_time;
            }

            public String getOutput_time() {
                return output_time;
            }

            public void setOutput_time(String output_time) {
                this.output_time = output_time;
            }

            public int getSend_time() {
                return send_time;
            }

            public void setSend_time(int send_time) {
                this.send_time = send_time;
            }

            public int getRectification_time() {
                return rectification_time;
            }

            public void setRectification_time(int rectification_time) {
                this.rectification_time = rectification_time;
            }

            /**
             * These fields are declared partway down the class. Their position has no effect, and
             * each reads 0 or null when unset.
             */
            private int safety_common_check_id;
            private int status;
            private int rectification_deadline;
            private String insert_user_name;
            private String rectification_idea;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getRectification_deadline() {
                return rectification_deadline;
            }

            public void setRectification_deadline(int rectification_deadline) {
                this.rectification_deadline = rectification_deadline;
            }

            public String getInsert_user_name() {
                return insert_user_name;
            }

            public void setInsert_user_name(String insert_user_name) {
                this.insert_user_name = insert_user_name;
            }

            public int getSafety_common_check_id() {
                return safety_common_check_id;
            }

            public void setSafety_common_check_id(int safety_common_check_id) {
                this.safety_common_check_id = safety_common_check_id;
            }

            public String getRectification_idea() {
                return rectification_idea;
            }

            public void setRectification_idea(String rectification_idea) {
                this.rectification_idea = rectification_idea;
            }

            public int getRectification_finish_time() {
                return rectification_finish_time;
            }

            public void setRectification_finish_time(int rectification_finish_time) {
                this.rectification_finish_time = rectification_finish_time;
            }
        }
    }
}
