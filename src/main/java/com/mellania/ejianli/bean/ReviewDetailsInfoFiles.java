/*
 * One entry of the files list, holding an int type and a mime string, both read-only through
 * getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ReviewDetailsInfoFiles implements Serializable {
    private int type;
    private String mime;

    public int getType() {
        return type;
    }

    public String getMime() {
        return mime;
    }
}
