/*
 * One phone-book entry with a name and a user id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PhoneBookInfoUsers implements Serializable {
    /**
     * This flag is an int, so an unset value reads as 0 rather than null.
     */
    private int is_friend;
    private String name;
    private String user_id;

    public int getIs_friend() {
        return is_friend;
    }

    public String getName() {
        return name;
    }

    public String getUser_id() {
        return user_id;
    }
}
