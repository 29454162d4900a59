/*
 * Holds a list of items, each pairing a node_id with a name, both as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AddTaskNoteListInfo implements Serializable {
    public List<Items> items;

    public static class Items implements Serializable {
        public String node_id;
        public String name;
    }
}
