/*
 * Wraps a message holding a list of floors, each carrying an int status and String project, code
 * tree, name and floor ids. Access runs getMsg, then getFloors, then the floor getters, each
 * returning its field unchanged.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class FloorNote implements Serializable {
    public MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        public List<FloorsEntity> floors;

        public List<FloorsEntity> getFloors() {
            return floors;
        }

        public static class FloorsEntity implements Serializable {
            /**
             * The only int field on a floor; it reads as 0 when unset.
             */
            public int status;
            public String project_id;
            public String code_tree_id;
            public String name;
            public String floor_id;

            public int getStatus() {
                return status;
            }

            public String getProject_id() {
                return project_id;
            }

            public String getCode_tree_id() {
                return code_tree_id;
            }

            public String getName() {
                return name;
            }

            public String getFloor_id() {
                return floor_id;
            }
        }
    }
}
