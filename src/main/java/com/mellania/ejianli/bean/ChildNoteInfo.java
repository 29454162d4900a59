/*
 * Wraps a list of ChildNote entries in MsgEntity, reached through getMsg().getCodes(); each getter
 * returns the stored reference, so the list is shared and may be null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ChildNoteInfo implements Serializable {
    public MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        public List<ChildNote> codes;

        public List<ChildNote> getCodes() {
            return codes;
        }

        public static class ChildNote implements Serializable {
            public int status;
            /**
             * is_node is an int, not a boolean, and defaults to 0 when unset.
             */
            public int is_node;
            public int project_cur_code_id;
            public String name;
            /**
             * section_id, code_tree_id and project_id are strings while project_cur_code_id is an
             * int, so comparing them with int ids requires conversion.
             */
            public String section_id;
            public String code_tree_id;
            public String project_id;

            public int getStatus() {
                return status;
            }

            public int getIs_node() {
                return is_node;
            }

            public int getProject_cur_code_id() {
                return project_cur_code_id;
            }

            public String getName() {
                return name;
            }

            public String getSection_id() {
                return section_id;
            }

            public String getCode_tree_id() {
                return code_tree_id;
            }

            public String getProject_id() {
                return project_id;
            }
        }
    }
}
