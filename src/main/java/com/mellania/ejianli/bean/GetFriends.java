/*
 * Lists friends, each with a boxed Integer user_id that is null when absent and an is_checked flag
 * that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetFriends implements Serializable {
    public List<Friend> friends;

    public static class Friend implements Serializable {
        public boolean is_checked;
        public Integer user_id;
        public String name;
        public String user_pic;
        public String title;
    }
}
