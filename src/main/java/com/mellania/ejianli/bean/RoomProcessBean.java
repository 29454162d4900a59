/*
 * Wraps a list of items under msg; each ItemsBean holds only a name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RoomProcessBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ItemsBean> items;

        public static class ItemsBean implements Serializable {
            public String name;
        }
    }
}
