/*
 * Models a two-level catalogue. Each CatalogueBean has a name, a mime string and a list of
 * ChildeBean children with the same two fields. The children list is null until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class StandardDataBean implements Serializable {
    public List<CatalogueBean> catalogue;

    public static class CatalogueBean implements Serializable {
        public List<ChildeBean> childe;
        public String name;
        public String mime;

        public static class ChildeBean implements Serializable {
            public String name;
            public String mime;
        }
    }
}
