package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the node list: errcode plus msg. It declares no serialVersionUID, so
 * changing its fields breaks earlier serialized copies.
 */
public class SccNodeNameEntity implements Serializable {
    private int errcode;
    private MsgBean msg;

    @Override
    public String toString() {
        // MsgBean does not override toString, so msg prints as its class name and hash. The node
        // list never appears in this output.
        return "SccNodeNameEntity{" +
                "errcode=" + errcode +
                ", msg=" + msg +
                '}';
    }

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

    public static class MsgBean  implements Serializable{
        private List<NodeListsBean> nodeLists;

        public List<NodeListsBean> getNodeLists() {
            return nodeLists;
        }

        public void setNodeLists(List<NodeListsBean> nodeLists) {
            this.nodeLists = nodeLists;
        }

        public static class NodeListsBean implements Serializable{

            private int node_level;
            private int in_use;
            private int node_parent_id;
            private String node_name;
            /**
             * The accessors and toString refer to this field as safety_common_check_code_id, but
             * the value stored is this node id. Renaming one side without the other breaks the
             * mapping.
             */
            private int safety_common_check_node_id;
            private int is_end;

            @Override
            public String toString() {
                // The label printed for the node id is safety_common_check_code_id, which matches
                // the accessor names rather than the field name.
                return "NodeListsBean{" +
                        "node_level=" + node_level +
                        ", in_use=" + in_use +
                        ", node_parent_id=" + node_parent_id +
                        ", node_name='" + node_name + '\'' +
                        ", safety_common_check_code_id=" + safety_common_check_node_id +
                        ", is_end=" + is_end +
                        '}';
            }

            public int getNode_level() {
                return node_level;
            }

            public void setNode_level(int node_level) {
                this.node_level = node_level;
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

            public String getNode_name() {
                return node_name;
            }

            public void setNode_name(String node_name) {
                this.node_name = node_name;
            }

            /**
             * This getter and the setter below read and write safety_common_check_node_id despite
             * their code_id names.
             */
            public int getSafety_common_check_code_id() {
                return safety_common_check_node_id;
            }

            public void setSafety_common_check_code_id(int safety_common_check_code_id) {
                this.safety_common_check_node_id = safety_common_check_code_id;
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
