/*
 * Describes one file entry by an int type, a mime string and a name, each returned unchanged by
 * its getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ChangeDetailsInfoFiles implements Serializable {
    public int type;
    public String mime;
    public String name;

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
