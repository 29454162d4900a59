package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

/**
 * All counts start at 0, so any count that is never set reads as zero.
 */
public class SignInfoEntity implements Serializable {

    public int total = 0;
    public int finish = 0;
    public int signTotal = 0;
    public int signFinish = 0;
    public int sealTotal = 0;
    public int sealFinish = 0;

}
