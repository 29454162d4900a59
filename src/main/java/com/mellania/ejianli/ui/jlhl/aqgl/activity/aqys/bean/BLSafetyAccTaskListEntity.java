/*
 * Holds one page of task rows. curPage and totalPage arrive as strings while totalRecorder is an
 * int, so a caller comparing pages must parse them first.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.io.Serializable;
import java.util.List;

public class BLSafetyAccTaskListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String curPage;
        public String totalPage;
        public int totalRecorder;
        public List<TasksBean> tasks;

        public static class TasksBean implements Serializable {
            public int status;
            public String rectification_deadline;
            public int rectification_finish_time;
            public String send_time;
            public String insert_user_name;
            public String safety_acceptance_id;
        }
    }
}
