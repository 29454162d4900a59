/*
 * A serializable tree of public fields: msg holds a list of items, each an id string and an item
 * name.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

import java.io.Serializable;
import java.util.List;

public class DisclosureItemsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ItemsBean> items;

        public static class ItemsBean implements Serializable {
            public String safety_disclosure_item_id;
            public String item_name;
        }
    }
}
