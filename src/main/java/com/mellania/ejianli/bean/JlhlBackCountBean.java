package com.mellania.ejianli.bean;

/**
 * Unlike most beans here, this is not Serializable. All counts default to 0.
 */
public class JlhlBackCountBean {
    public int meeting;
    public int notice;
    public int inspect;
    public int taskSignCount;
    public int taskConfirm;
    public int taskExe;
    public int taskDocConfirm;
    public int taskTotal;
}
