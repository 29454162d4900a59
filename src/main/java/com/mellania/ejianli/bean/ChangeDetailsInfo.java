/*
 * Nests a ChangeBean inside MsgBean, so callers reach a change through getMsg().getChange(), with
 * each step returning null when unset. The change carries its title, project and unit names,
 * description, id and a list of ChangeDetailsInfoFiles; the getters return the stored references,
 * so the file list is shared with the caller.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ChangeDetailsInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public ChangeBean change;

        public ChangeBean getChange() {
            return change;
        }

        public static class ChangeBean implements Serializable {
            public List<ChangeDetailsInfoFiles> files;
            /**
             * insert_time is an int here, unlike the long insert_time in ChangesInfoChanges.
             */
            public int insert_time;
            public String project_name;
            public String title;
            public String publish_unit_name;
            public String desc;
            public String change_id;

            public List<ChangeDetailsInfoFiles> getFiles() {
                return files;
            }

            public int getInsert_time() {
                return insert_time;
            }

            public String getProject_name() {
                return project_name;
            }

            public String getTitle() {
                return title;
            }

            public String getPublish_unit_name() {
                return publish_unit_name;
            }

            public String getDesc() {
                return desc;
            }

            public String getChange_id() {
                return change_id;
            }
        }
    }
}
