/*
 * Read-only page of project group entries under msg, with totalRecorder as an int count beside the
 * groups list. Each entry has a unit name, a name, an image string, a start time and an int
 * project_group_id, all private with getters only.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class OtherHistoryProjectInfo implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        private List<GroupsEntity> groups;
        private int totalRecorder;

        public List<GroupsEntity> getGroups() {
            return groups;
        }

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public static class GroupsEntity implements Serializable {
            private String unit_name;
            private String name;
            private String img1;
            private String start_time;
            /**
             * Reads 0 when unset, unlike the String fields, which read null.
             */
            private int project_group_id;

            public String getUnit_name() {
                return unit_name;
            }

            public String getName() {
                return name;
            }

            public String getImg1() {
                return img1;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getProject_group_id() {
                return project_group_id;
            }
        }
    }
}
