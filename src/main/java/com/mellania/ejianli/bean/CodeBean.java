/*
 * Nests a list of ItemsBean under MsgBean; each item holds name and process_id strings plus int
 * level, process_type and floor_type, all read directly as fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CodeBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ItemsBean> items;

        public static class ItemsBean implements Serializable {
            public String name;
            public int level;
            public String process_id;
            public int process_type;
            public int floor_type;
        }
    }
}
