package com.mellania.ejianli.bean.entity;

import java.util.List;

public class OperationHistoryBean {

    public List<PathsBean> paths;

    public static class PathsBean {

        public int module;
        public int path_id;
        public int unit_id;
        public String user_name;
        public int user_id;
        public String unit_name;
        public String user_type_name;
        public String opt_name;
        public String time;
        public String comment;
        public int user_type_id;
        public String module_name;
        /**
         * opt_id is Object, so its runtime type is not fixed; check it before casting. time is
         * kept as the received string.
         */
        public Object opt_id;
    }
}
