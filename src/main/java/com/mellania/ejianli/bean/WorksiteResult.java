/*
 * Lists sites, each with gdid and gdmc strings, an isExpand flag that defaults to false, and a
 * list of TemplateRockResult.Rock entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class WorksiteResult implements Serializable {
    public List<Site> sites;

    public static class Site implements Serializable {
        public String gdid;
        public String gdmc;
        public boolean isExpand;
        public List<TemplateRockResult.Rock> rockList;
    }
}
