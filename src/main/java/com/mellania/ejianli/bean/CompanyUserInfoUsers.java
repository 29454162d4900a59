/*
 * Holds a user's int user_id with title and name strings, each returned unchanged by its getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class CompanyUserInfoUsers implements Serializable {
    public int user_id;
    public String title;
    public String name;

    public int getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
