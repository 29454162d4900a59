/*
 * Wraps a list of user records whose fields are all Strings, including level, so any numeric
 * comparison needs parsing by the caller.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetPartyMembers implements Serializable {
    public List<User> users;

    public static class User implements Serializable {
        public String user_id;
        public String level;
        public String user_name;
        public String type_name;
        public String user_type_name;
        public String party_member_id;
    }
}
