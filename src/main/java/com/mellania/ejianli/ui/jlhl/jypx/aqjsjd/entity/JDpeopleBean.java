/*
 * Holds an int id, an image and a name, all set once through the constructor.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

import java.io.Serializable;

public class JDpeopleBean implements Serializable {
    public int id;
    public String image;
    public String name;

    /**
     * The constructor takes name before image, which is the reverse of the field order, so check
     * argument positions at call sites.
     */
    public JDpeopleBean(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
