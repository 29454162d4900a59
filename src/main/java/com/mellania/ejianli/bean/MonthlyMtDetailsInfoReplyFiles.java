/*
 * Field-for-field match of MonthlyMtDetailsInfoFiles, used for the reply list; changing one class
 * does not change the other.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class MonthlyMtDetailsInfoReplyFiles implements Serializable {
    private int type;
    private String mime;
    private String name;

    public int getType() {
        return type;
    }

    public String getMime() {
        return mime;
    }

    public String getName() {
        return name;
    }
}
