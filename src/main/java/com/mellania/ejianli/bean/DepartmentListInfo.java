/*
 * Models a message wrapping one department, which carries a name, a manager name and id, a
 * personnel count and a list of personnel entries. Access runs from the outside in: getMsg, then
 * getDepartment, then the department getters. Each getter returns its field as it is, so any level
 * is null until something sets it.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentListInfo implements Serializable {
    public MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        public DepartmentEntity department;

        public DepartmentEntity getDepartment() {
            return department;
        }

        public static class DepartmentEntity implements Serializable {
            public String department_name;
            public String manager_name;
            /**
             * Held as a String, so it need not equal personnels.size(); nothing here keeps the two
             * in step.
             */
            public String personnel_number;
            public List<PersonnelsEntity> personnels;
            public String manager_id;

            public String getDepartment_name() {
                return department_name;
            }

            public String getManager_name() {
                return manager_name;
            }

            public String getPersonnel_number() {
                return personnel_number;
            }

            public List<PersonnelsEntity> getPersonnels() {
                return personnels;
            }

            public String getManager_id() {
                return manager_id;
            }

            public static class PersonnelsEntity implements Serializable {
                public String name;
                /**
                 * An int, unlike manager_id on the department, which is a String.
                 */
                public int user_id;
                public String user_pic;

                public String getName() {
                    return name;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getUser_pic() {
                    return user_pic;
                }
            }
        }
    }
}
