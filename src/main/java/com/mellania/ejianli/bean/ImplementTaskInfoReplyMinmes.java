/*
 * Holds a reply attachment's mime string and its type, each with a plain getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ImplementTaskInfoReplyMinmes implements Serializable {
    public String mime;
    public String type;

    public String getMime() {
        return mime;
    }

    public String getType() {
        return type;
    }
}
