package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class is also Serializable, so the whole tree can go through Java serialization.
 * The lists must be Serializable implementations when that happens.
 */
public class NodeACCBean implements Serializable{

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
         * Stays null unless set, so callers iterating it must check first.
         */
        private List<NodeListsBean> nodeLists;

        public List<NodeListsBean> getNodeLists() {
            return nodeLists;
        }

        public void setNodeLists(List<NodeListsBean> nodeLists) {
            this.nodeLists = nodeLists;
        }

        /**
         * A node together with its check items in checkLists, which may be null.
         */
        public static class NodeListsBean implements Serializable{

            private int node_id;
            private String node_name;
            private List<CheckListsBean> checkLists;

            public String getNode_name() {
                return node_name;
            }

            public void setNode_name(String node_name) {
                this.node_name = node_name;
            }

            public int getNode_id() {
                return node_id;
            }

            public void setNode_id(int node_id) {
                this.node_id = node_id;
            }

            public List<CheckListsBean> getCheckLists() {
                return checkLists;
            }

            public void setCheckLists(List<CheckListsBean> checkLists) {
                this.checkLists = checkLists;
            }

            /**
             * One check item. input_content_type, input_result and input_check_result are public
             * and can be written directly, which bypasses any setter.
             */
            public static class CheckListsBean implements Serializable{

                private int safety_acceptance_node_id;
                private int node_level;
                private String input_content;
                public int input_content_type;
                private int is_end;
                private String node_name;
                private String node_id_str;
                private String parent_name_str;
                private int node_parent_id;
                private int in_use;

                /**
                 * Defaults to -1 rather than 0. There is no setter, so the value changes only when
                 * the field is filled from outside, such as during deserialization.
                 */
                private int status = -1;
                /**
                 * These two fields have no setters and are assigned directly.
                 */
                public String input_result;
                public String input_check_result;

                public int getStatus() {
                    return status;
                }

                public String getInput_result() {
                    return input_result;
                }

                public int getNode_level() {
                    return node_level;
                }

                public void setNode_level(int node_level) {
                    this.node_level = node_level;
                }

                public int getSafety_acceptance_node_id() {
                    return safety_acceptance_node_id;
                }

                public void setSafety_acceptance_node_id(int safety_acceptance_node_id) {
                    this.safety_acceptance_node_id = safety_acceptance_node_id;
                }

                public String getInput_content() {
                    return input_content;
                }

                public void setInput_content(String input_content) {
                    this.input_content = input_content;
                }

                public int getInput_content_type() {
                    return input_content_type;
                }

                public void setInput_content_type(int input_content_type) {
                    this.input_content_type = input_content_type;
                }

                public int getIn_use() {
                    return in_use;
                }

                public void setIn_use(int in_use) {
                    this.in_use = in_use;
                }

                public int getNode_parent_id() {
                    return node_parent_id;
                }

                public void setNode_parent_id(int node_parent_id) {
                    this.node_parent_id = node_parent_id;
                }

                public String getParent_name_str() {
                    return parent_name_str;
                }

                public void setParent_name_str(String parent_name_str) {
                    this.parent_name_str = parent_name_str;
                }

                public String getNode_id_str() {
                    return node_id_str;
                }

                public void setNode_id_str(String node_id_str) {
                    this.node_id_str = node_id_str;
                }

                public String getNode_name() {
                    return node_name;
                }

                public void setNode_name(String node_name) {
                    this.node_name = node_name;
                }

                public int getIs_end() {
                    return is_end;
                }

                public void setIs_end(int is_end) {
                    this.is_end = is_end;
                }
            }
        }
    }
}
