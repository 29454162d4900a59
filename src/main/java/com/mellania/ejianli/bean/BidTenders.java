/*
 * Pairs an int type with a mime string; both are public fields that the getters return unchanged.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class BidTenders implements Serializable {
    public int type;
    public String mime;

    public int getType() {
        return type;
    }

    public String getMime() {
        return mime;
    }
}
