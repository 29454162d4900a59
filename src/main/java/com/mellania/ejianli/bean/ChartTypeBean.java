/*
 * Holds a type, a name and a mutable isCheck flag, all as public fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ChartTypeBean implements Serializable {
    public boolean isCheck;
    public String type;
    public String name;
}
