package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @fileName:TeamAndGroupUnAddUserResult.java
 */

public class TeamAndGroupUnAddUserResult implements Serializable {

    public List<User> users;


    public class User implements Serializable {
        public String speciaty_desc;
        public String speciaty_custom_desc;
        public String is_authentication;
        public String user_pic;
        public String user_id;
        public String name;
        /**
         * Defaults to "0", so it is non-null unless overwritten.
         */
        public String ageWarning = "0";
        public String unit_id, unit_name;
        public int team_leader;
        /**
         * Local selection flag, false by default.
         */
        public boolean isSelect;
    }
}
