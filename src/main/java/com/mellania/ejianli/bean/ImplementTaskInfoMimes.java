/*
 * Holds a single mime string with a plain getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ImplementTaskInfoMimes implements Serializable {
    public String mime;

    public String getMime() {
        return mime;
    }
}
