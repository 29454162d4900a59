/*
 * Public-field record of one reply file: an int type, a name and a mime.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ReplyFile implements Serializable {
    public int type;
    public String name;
    public String mime;
}
