/*
 * Models a two-level list. Each method has an sgffid, an sgffmc and a list of sites, and each site
 * has an sgbwid and an sgbwmc.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateShigongfaMehodResult implements Serializable {
    public List<Method> methods;

    public static class Method implements Serializable {
        public String sgffid;
        public String sgffmc;
        public List<Site> sites;

        public static class Site implements Serializable {
            public String sgbwid;
            public String sgbwmc;
        }
    }
}
