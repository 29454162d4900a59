package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafeDataCountBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * unit_layer is kept as text.
         */
        public String unit_layer;
        public List<UnitBean> units;

        /**
         * Recursive: each unit holds child units of the same type plus its own project groups, so
         * walk it as a tree.
         */
        public static class UnitBean implements Serializable {
            public String unit_id;
            public String name;
            public String node_number;
            public String unit_type;
            public List<UnitBean> units;
            public List<PgBean> pgs;

            public static class PgBean implements Serializable{
                public String name;
                public String project_group_id;
                /**
                 * node_number and is_user_project are text, not numbers or booleans.
                 */
                public String node_number;
                public String is_user_project;

            }


        }

    }
}
