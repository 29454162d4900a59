/*
 * Wraps a message holding a list of technology and process items.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GXSecondCodeBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ItemsBean> items;

        public static class ItemsBean implements Serializable {
            public int technology_init;
            public String technology_name;
            public String technology_id;
            public String process_id;
            public String name;
            public boolean setTech;
            public int need_execute;

            /**
             * The only constructor, so Java supplies no no-arg one; callers must pass name and
             * need_execute, and every other field keeps its default of 0, null or false.
             */
            public ItemsBean(String name, int need_execute) {
                this.name = name;
                this.need_execute = need_execute;
            }
        }
    }
}
