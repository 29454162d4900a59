/*
 * Three public String fields, including isAlert, with no logic and no parsing.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PMChartBean implements Serializable {
    public String x;
    public String y;
    public String isAlert;
}
