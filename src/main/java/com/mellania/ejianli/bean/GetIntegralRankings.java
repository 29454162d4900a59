/*
 * Holds one page of ranked users; integral is a String, so ordering by it numerically needs
 * parsing first.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetIntegralRankings implements Serializable {
    public List<User> users;
    public int totalPage;
    public int curPage;

    public static class User implements Serializable {
        public String user_pic;
        public String name;
        public String user_type_name;
        public String integral;
    }
}
