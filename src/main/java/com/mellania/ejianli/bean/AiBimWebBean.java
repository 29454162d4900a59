package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AiBimWebBean implements Serializable {
    /**
     * butonType is kept with this spelling, and any name-based mapping must use exactly that
     * spelling.
     */
    public String butonType;
    public String id;
    public String icon;
}
