/*
 * Holds items that carry only an item_name string and no id, so items can be told apart only by
 * name.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolCheckItemListBean implements Serializable {
    public List<PatrolItemBean> items;

    public static class PatrolItemBean implements Serializable {
        public String item_name;
    }
}
