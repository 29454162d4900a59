/*
 * Holds a single int count, bim, which reads 0 when absent.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class DesignModelCount implements Serializable {
    public int bim;
}
