/*
 * A serializable tree of public fields: msg holds a list of units, each unit has a name, a unit_id
 * and a list of users, and each user carries a checked flag, an int user_id, a name, a picture
 * address and a title.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

import java.io.Serializable;
import java.util.List;

public class DisclosureCanBeAcceptUsersEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<UnitsBean> units;

        public static class UnitsBean implements Serializable {
            public List<UsersBean> users;
            public String name;
            public String unit_id;

            public static class UsersBean implements Serializable {
                /**
                 * A mutable flag kept beside the parsed fields; nothing in this class sets it.
                 */
                public boolean checked;
                public int user_id;
                public String name;
                public String user_pic;
                public String title;
            }
        }
    }
}
