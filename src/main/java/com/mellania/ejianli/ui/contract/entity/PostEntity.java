package com.mellania.ejianli.ui.contract.entity;

/**
 * Generic reply to a post request. msg is plain text here, not an object.
 */
public class PostEntity {
    public String msg;
    public boolean success;
    public int errcode;
    public String unixTimestamp;
}
