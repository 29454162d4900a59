/*
 * Pairs a component id with a model id, both as strings.
 */
package com.mellania.ejianli.bean.bim;

import java.io.Serializable;

public class BimTaskBean implements Serializable {
    public String bimComponentId;
    public String bimModelId;
}
