package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.util.List;

/**
 * Response wrapper holding errcode plus msg. msg stays null unless it is set.
 */
public class AccListEntity {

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

    /**
     * One page of results. curPage and totalPage describe the paging, and totalRecorder is the
     * overall count. safetyAccLists stays null unless set, so check it before iterating.
     */
    public static class MsgBean {

        private int totalRecorder;
        private int curPage;
        private int totalPage;
        private List<SafetyAccListsBean> safetyAccLists;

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

        public List<SafetyAccListsBean> getSafetyAccLists() {
            return safetyAccLists;
        }

        public void setSafetyAccLists(List<SafetyAccListsBean> safetyAccLists) {
            this.safetyAccLists = safetyAccLists;
        }

        /**
         * One acceptance entry. The time fields are ints, so an unset value reads as 0 and any
         * value must fit in 32 bits.
         */
        public static class SafetyAccListsBean {

            private int node_id;
            private String node_name;
            private String first_level_node_name;
            private int output_time;
            private int send_time;
            private int insert_user;
            private int rectification_time;
            private int status;
            private int rectification_deadline;
            private int insert_time;
            private String insert_user_name;
            private int sign_time;

            private int safety_acceptance_id;
            private String rectification_units;
            private String rectification_idea;
            private int rectification_finish_time;


            public int getSign_time() {
                return sign_time;
            }

            public void setSign_time(int sign_time) {
                this.sign_time = sign_time;
            }

            /**
             * node_id and node_name have no setters in this class. Here they are only read.
             */
            public int getNode_id() {
                return node_id;
            }

            public String getNode_name() {
                return node_name;
            }


            public String getFirst_level_node_name() {
                return first_level_node_name;
            }

            public void setFirst_level_node_name(String first_level_node_name) {
                this.first_level_node_name = first_level_node_name;
            }

            /**
             * Declared as Object, but returns the int field autoboxed as an Integer, so it is
             * never null and callers must cast or unbox it. The other Object-typed time getters
             * behave the same way.
             */
            public Object getOutput_time() {
                return output_time;
            }

            public void setOutput_time(int output_time) {
                this.output_time = output_time;
            }

            public Object getSend_time() {
                return send_time;
            }

            public void setSend_time(int send_time) {
                this.send_time = send_time;
            }

            public int getInsert_user() {
                return insert_user;
            }

            public void setInsert_user(int insert_user) {
                this.insert_user = insert_user;
            }

            public Object getRectification_time() {
                return rectification_time;
            }

            public void setRectification_time(int rectification_time) {
                this.rectification_time = rectification_time;
            }

            /**
             * status is a plain int, so it reads as 0 when unset.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getRectification_deadline() {
                return rectification_deadline;
            }

            public void setRectification_deadline(int rectification_deadline) {
                this.rectification_deadline = rectification_deadline;
            }

            public int getInsert_time() {
                return insert_time;
            }

            public void setInsert_time(int insert_time) {
                this.insert_time = insert_time;
            }

            public String getInsert_user_name() {
                return insert_user_name;
            }

            public void setInsert_user_name(String insert_user_name) {
                this.insert_user_name = insert_user_name;
            }

            public int getSafety_acceptance_id() {
                return safety_acceptance_id;
            }

            public void setSafety_acceptance_id(int safety_acceptance_id) {
                this.safety_acceptance_id = safety_acceptance_id;
            }

            public String getRectification_units() {
                return rectification_units;
            }

            public void setRectification_units(String rectification_units) {
                this.rectification_units = rectification_units;
            }

            public String getRectification_idea() {
                return rectification_idea;
            }

            public void setRectification_idea(String rectification_idea) {
                this.rectification_idea = rectification_idea;
            }

            public Object getRectification_finish_time() {
                return rectification_finish_time;
            }

            public void setRectification_finish_time(int rectification_finish_time) {
                this.rectification_finish_time = rectification_finish_time;
            }
        }
    }


}
