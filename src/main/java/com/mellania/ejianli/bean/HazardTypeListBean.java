/*
 * Holds a list of hazards, each with an id, a name and an influence string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class HazardTypeListBean implements Serializable {
    public List<HazardBean> hazardsLists;

    public static class HazardBean implements Serializable {
        public String hazards_id;
        public String name;
        public String influence;
    }
}
