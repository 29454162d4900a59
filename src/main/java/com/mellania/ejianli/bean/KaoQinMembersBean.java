/*
 * Holds in msg a manager, reduced to a name, and a list of members with a picture, name, unit name
 * and numeric user id. Every level has plain getters, so a chain like
 * getMsg().getManager().getName() throws NullPointerException if any link is null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class KaoQinMembersBean implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public List<MembersBean> members;
        public ManagerBean manager;

        public List<MembersBean> getMembers() {
            return members;
        }

        public ManagerBean getManager() {
            return manager;
        }

        public static class ManagerBean implements Serializable {
            public String name;

            public String getName() {
                return name;
            }
        }

        public static class MembersBean implements Serializable {
            public String user_pic;
            public String name;
            public String unit_name;
            /**
             * user_id is an int here, while most other types in this package hold ids as strings,
             * so passing it between them may need conversion.
             */
            public int user_id;

            public String getUser_pic() {
                return user_pic;
            }

            public String getName() {
                return name;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
