/*
 * Holds one page of users with the total, current page and page count as ints.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUsersOfUnit implements Serializable {
    public int totalRecorder;
    public List<UserInfo> users;
    public int curPage;
    public int totalPage;

    /**
     * Not static, so each UserInfo holds a reference to an enclosing GetUsersOfUnit and is
     * serialized with it.
     */
    public class UserInfo implements Serializable {
        public String user_pic;
        public String name;
        public String title;
        public String user_id;
    }
}
