package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DangerousShareBean implements Serializable {

    public List<UnitBean> units;

    public static class UnitBean implements Serializable {
        public String name;
        public String unit_id;
        public String unit_type_name;

        /**
         * users and members share the UserBean type but are independent lists.
         */
        public List<UserBean> users;

        public List<UserBean> members;

        public static class UserBean implements Serializable {
            public String dangerous_member_id;
            public String project_group_id;
            public String unit_id;
            public String level;
            public String user_id;
            public String user_name;
            public String insert_time;
            public String user_pic;
            public String user_type_name;
            public String unit_name;

            /**
             * Selection state, false until set. It is kept on the same object as the data fields.
             */
            public boolean isCheck;

        }
    }
}
