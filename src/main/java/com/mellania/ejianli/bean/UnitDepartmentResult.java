/*
 * Returns departments as a tree: each UnitDepartment holds its own departments list of the same
 * type, so depth is unbounded and traversal must recurse.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class UnitDepartmentResult implements Serializable {
    public List<UnitDepartment> departments;

    public static class UnitDepartment implements Serializable {
        public String parent_department_id;
        /**
         * Elements are boxed Boolean, so unboxing a null element throws NullPointerException.
         */
        public List<Boolean> isLeftDashedLineExsitList;
        public String department_name;
        public int tier;
        public List<UnitDepartment> departments;
        public int tongjiSize;
        public String unit_department_id;
        public int sort;
        public boolean lineUpIsRed;
        public boolean lineDownIsRed;
        public boolean lineRightIsRed;
        public List<Boolean> isLeftDashedLineIsRedList;
        public boolean isSelect;
    }
}
