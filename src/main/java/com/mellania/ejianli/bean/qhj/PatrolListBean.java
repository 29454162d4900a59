/*
 * Holds one page of patrols plus totalRecorder, the overall count; each patrol has its id, status,
 * creator, number, manager names, need_replay and deadline, all strings, so need_replay is text
 * and not a boolean.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolListBean implements Serializable {
    public int totalRecorder;
    public List<PatrolBean> patrols;

    public static class PatrolBean implements Serializable {
        public String patrol_third_id;
        public String status;
        public String create_user;
        public String patrol_number;
        public String manager_names;
        public String need_replay;
        public String deadline;
    }
}
