/*
 * Holds a list of departments with id, name, manager name, personnel_number and status, all kept
 * as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAttendaceUnitDepartment implements Serializable {
    public List<DepartmentBean> departments;

    public static class DepartmentBean implements Serializable {
        public String department_name;
        public String department_id;
        public String manager_name;
        public String personnel_number;
        public String status;
    }
}
