/*
 * Holds groups inside msg, each with an int project_group_id and a name, plus totalPage for
 * paging; every nested class is Serializable, so the whole tree can be serialized together.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class InProjectEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int totalPage;
        public List<GroupsBean> groups;

        public static class GroupsBean implements Serializable {
            public int project_group_id;
            public String name;
        }
    }
}
