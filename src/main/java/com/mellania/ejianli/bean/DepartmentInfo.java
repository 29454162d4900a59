/*
 * Nests an id-and-name record two levels deep; the outer two classes declare no fields, so only
 * DepartmentEntity carries data, read through plain getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DepartmentInfo implements Serializable {

    public static class MsgEntity implements Serializable {

        public static class DepartmentEntity implements Serializable {
            public long department_id;
            public String department_name;

            public long getDepartment_id() {
                return department_id;
            }

            public String getDepartment_name() {
                return department_name;
            }
        }
    }
}
