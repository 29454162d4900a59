package com.mellania.ejianli.ui.jlhl.task;

import java.io.Serializable;
import java.util.List;

/**
 * 路牌详情
 */

class PathInfo implements Serializable {

    /**
     * 路单
     */
    public List<PathsBean> paths;

    /**
     * One entry of paths. module is the only numeric field; all the others are kept as strings.
     */
    static class PathsBean implements Serializable {

        public String comment;
        public String location;
        public int module;
        public String module_id;
        public String module_name;
        public String path_id;
        public String project_group_id;
        public String time;
        public String type;
        public String user_id;

    }
}
