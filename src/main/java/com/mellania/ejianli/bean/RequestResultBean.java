/*
 * Seven public int counters, each 0 until set; nothing here relates one to another.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class RequestResultBean implements Serializable {
    public int toSign;
    public int toSeal;
    public int cond7;
    public int cond1;
    public int cond2;
    public int cond8;
    public int cond3;
}
