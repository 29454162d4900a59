/*
 * Holds one selectable report option: a name, an id and a choose flag, each with a plain getter
 * and setter. choose starts false, so a new entry stays unselected until setChoose(true) is
 * called.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SafeReportRequestEntity implements Serializable {
    private String name;
    private boolean choose;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
