/*
 * Holds one media reference string as an element of a task's mimes list.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PersonalTaskInfoMimes implements Serializable {
    private String mime;

    public String getMime() {
        return mime;
    }
}
