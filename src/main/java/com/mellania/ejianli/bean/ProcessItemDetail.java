/*
 * Holds one item's name and comment under itemDetails, with a list of mime entries whose type is
 * text rather than an int.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProcessItemDetail implements Serializable {
    public ItemDetailsBean itemDetails;

    public static class ItemDetailsBean implements Serializable {
        public String item_comment;
        public List<MimesBean> mimes;
        public String item_name;

        public static class MimesBean implements Serializable {
            public String mime;
            public String type;
        }
    }
}
