/*
 * Wraps a page count and a list of CompanyUserInfoUsers in MsgBean, reached through getMsg(); the
 * getters return stored references, so the list is shared and null until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyUserInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public int totalPage;
        public List<CompanyUserInfoUsers> users;

        public int getTotalPage() {
            return totalPage;
        }

        public List<CompanyUserInfoUsers> getUsers() {
            return users;
        }
    }
}
