/*
 * Holds a list of process item records, each with a level, an id and a name, all as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetProcessItems implements Serializable {
    public List<ItemInfo> items;

    public static class ItemInfo implements Serializable {
        public String level;
        public String process_id;
        public String name;
    }
}
