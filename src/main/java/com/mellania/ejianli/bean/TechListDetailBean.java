/*
 * Lists process items under msg.items. Each item has a process_id and a name as strings, and
 * process_type and status as ints.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TechListDetailBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ItemsBean> items;

        public static class ItemsBean implements Serializable {
            public String process_id;
            public int process_type;
            public int status;
            public String name;
        }
    }
}
