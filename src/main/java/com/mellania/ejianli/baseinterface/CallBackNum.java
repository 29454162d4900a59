package com.mellania.ejianli.baseinterface;

/**
 * Hands a single count back to whoever asked for it.
 */
public interface CallBackNum {
    public void backNum(int num);
}
