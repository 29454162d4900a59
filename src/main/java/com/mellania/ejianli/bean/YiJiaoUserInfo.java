/*
 * Read-only list of users, each with private id, picture, name, unit name and title fields that
 * are exposed only through getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class YiJiaoUserInfo implements Serializable {
    private List<UsersEntity> users;

    public List<UsersEntity> getUsers() {
        return users;
    }

    public static class UsersEntity implements Serializable {
        private String user_id;
        private String user_pic;
        /**
         * userName and unitName use camel case while user_id and user_pic use underscores, so any
         * mapping by field name must match each spelling exactly.
         */
        private String userName;
        private String unitName;
        private String title;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getUserName() {
            return userName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getTitle() {
            return title;
        }
    }
}
