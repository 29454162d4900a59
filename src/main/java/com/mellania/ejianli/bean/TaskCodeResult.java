/*
 * The outer class only scopes Code, which declares no fields of its own.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class TaskCodeResult implements Serializable {

    public static class Code implements Serializable {
    }
}
