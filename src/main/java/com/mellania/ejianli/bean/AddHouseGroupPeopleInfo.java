/*
 * Groups users under units. Each unit has a type, a name and a users list, and each user carries a
 * checked flag. The flag is the only field here with a setter. Every id is a String, unlike the
 * int user_id in AddConstructionPeopleInfo.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AddHouseGroupPeopleInfo implements Serializable {
    public List<UnitsEntity> units;

    public List<UnitsEntity> getUnits() {
        return units;
    }

    public static class UnitsEntity implements Serializable {
        public String type;
        /**
         * Null when not set, so check it before looping over a unit's users.
         */
        public List<UsersBean> users;
        public String name;

        public String getType() {
            return type;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public String getName() {
            return name;
        }

        public static class UsersBean implements Serializable {
            public String level;
            /**
             * A plain boolean, so it reads false unless set.
             */
            public boolean isChecked;
            public String user_id;
            public String user_pic;
            public String name;
            public String title;

            public String getLevel() {
                return level;
            }

            public boolean getIsChecked() {
                return isChecked;
            }

            /**
             * Changes the flag on this instance only; a copy made by serialization keeps the value
             * it had when written.
             */
            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_pic() {
                return user_pic;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
