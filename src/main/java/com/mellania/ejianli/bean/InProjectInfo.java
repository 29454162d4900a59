/*
 * Wraps an InProjectMsg in msg and exposes it through getMsg.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class InProjectInfo implements Serializable {
    public InProjectMsg msg;

    public InProjectMsg getMsg() {
        return msg;
    }
}
