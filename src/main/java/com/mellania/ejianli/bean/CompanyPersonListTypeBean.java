package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyPersonListTypeBean implements Serializable {

    public List<UserBean> users;

    /**
     * Non-static, so each UserBean keeps a hidden reference to its enclosing list bean.
     */
    public class UserBean implements Serializable {

        public String unit_id;
        public String level;
        public String full_dept_id;
        public String unit_name;
        public String tier;
        public String department_name;
        public String title;
        public String speciaty_desc;
        public String user_id;
        public String user_pic;
        public String user_dept;
        //部门id
        public String unit_department_id;
        public String user_project_id;
        //用户类型
        public String user_type_id;
        public String full_pdept_id;
        public String name;

        /**
         * Starts false on every new UserBean. Because it is a plain field, it is serialized along
         * with the data fields.
         */
        public boolean isSelect = false;

    }
}
