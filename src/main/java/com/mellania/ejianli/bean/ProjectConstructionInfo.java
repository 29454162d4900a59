/*
 * Holds a curTime string and a list of appConsts entries under msg; each entry has ids, a name,
 * planned start and end times, and status and count fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectConstructionInfo implements Serializable {
    public MsgEntity msg;

    public static class MsgEntity implements Serializable {
        public List<AppConstsEntity> appConsts;
        public String curTime;

        public static class AppConstsEntity implements Serializable {
            /**
             * The int flags and counts read as 0 when unset, which cannot be told apart from a
             * real 0.
             */
            public int is_task;
            public String app_const_item_id;
            public int is_custom;
            public String name;
            public int task_status;
            public String app_const_task_id;
            public String app_const_custom_item_id;
            public String insert_user;
            public int child_count;
            public int assign_count;
            public int confirm_count;
            public String plan_end_time;
            public String plan_start_time;
        }
    }
}
