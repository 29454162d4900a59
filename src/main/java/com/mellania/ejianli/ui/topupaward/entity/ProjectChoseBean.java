package com.mellania.ejianli.ui.topupaward.entity;

import java.io.Serializable;

/**
 * Holds one check flag, set through setCheck, with no getter for it.
 */
public class ProjectChoseBean implements Serializable {
    private boolean check;

    public void setCheck(boolean check) {
        this.check = check;
    }
}
