/*
 * Nests an item record two levels deep; only ItemsEntity has fields, a name and a description
 * returned unchanged by their getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ExtraTaskItems implements Serializable {

    public static class MsgEntity implements Serializable {

        public static class ItemsEntity implements Serializable {
            public String item_name;
            public String item_desc;

            public String getItem_name() {
                return item_name;
            }

            public String getItem_desc() {
                return item_desc;
            }
        }
    }
}
