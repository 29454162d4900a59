/*
 * Data holder for the users of a unit, each with level, name, type name, picture and id.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtUserOfUnitEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<UsersBean> users;

        public static class UsersBean implements Serializable {
            public String level;
            /**
             * Selection flag, false unless set; it is kept in the entity itself.
             */
            public boolean check;
            public String user_name;
            public String user_type_name;
            public String user_pic;
            public int user_id;
        }
    }
}
