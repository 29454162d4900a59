/*
 * Lists groups, each with two separate ids, em_group_id and group_id, plus a name; all are public
 * strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MyGroupList implements Serializable {
    public List<GroupsEntity> groups;

    public static class GroupsEntity implements Serializable {
        public String em_group_id;
        public String group_name;
        public String group_id;
    }
}
