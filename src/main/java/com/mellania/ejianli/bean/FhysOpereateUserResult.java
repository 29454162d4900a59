/*
 * Holds the taskCanAssignUsers list; each user carries id, picture, name, title, unit name, an int
 * type, a tag, a team id and an isSelect flag starting false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class FhysOpereateUserResult implements Serializable {
    public List<User> taskCanAssignUsers;

    public static class User implements Serializable {
        public boolean isSelect;
        public String user_id;
        public String user_pic;
        public String name;
        public String title;
        public String unitName;
        public int type;
        public String tag;
        public String individual_acceptan_team_id;
    }
}
