/*
 * Two-level tree of project groups, each holding units; both levels carry a mutable isSelect flag.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectUnitBean implements Serializable {
    public List<ProjectBean> groups;

    public static class ProjectBean implements Serializable {
        public List<UnitsBean> units;
        /**
         * The isSelect flags on a group and on its units are independent fields; nothing here
         * keeps them in step.
         */
        public boolean isSelect;
        public String name;
        public String project_group_id;

        public static class UnitsBean implements Serializable {
            public boolean isSelect;
            public String name;
            public String unit_id;
        }
    }
}
