/*
 * Holds one page of InProjectGroups with the current page and the total page count; both counts
 * are primitive ints that read 0 when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InProjectMsg implements Serializable {
    public int totalPage;
    public List<InProjectGroups> groups;
    public int curPage;

    public int getTotalPage() {
        return totalPage;
    }

    public List<InProjectGroups> getGroups() {
        return groups;
    }

    public int getCurPage() {
        return curPage;
    }
}
