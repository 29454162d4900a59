/*
 * Holds a list of analyze items, each with an id, a name and an isselected boolean that starts
 * false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmAnalyzeItem implements Serializable {
    public List<ItemList> itemList;

    public static class ItemList implements Serializable {
        public boolean isselected;
        public String sm_analyze_item_id;
        public String item_name;
    }
}
