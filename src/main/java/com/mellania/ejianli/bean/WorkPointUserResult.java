/*
 * Lists users, each carrying just a realname and a bzmc string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class WorkPointUserResult implements Serializable {
    public List<User> users;

    public static class User implements Serializable {
        public String realname;
        public String bzmc;
    }
}
