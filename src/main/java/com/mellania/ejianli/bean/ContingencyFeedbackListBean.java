package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The paging ints read 0 when unset, and users is null until set.
 */
public class ContingencyFeedbackListBean implements Serializable {

    public int totalRecorder;
    public int totalPage;
    public int curPage;
    public List<UserBean> users;

    public class UserBean implements Serializable{
        public String user_name;
        public String loginid;
        public String user_id;
        public String user_pic;
    }
}
