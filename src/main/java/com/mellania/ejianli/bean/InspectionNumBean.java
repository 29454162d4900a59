/*
 * Holds a set of status_ strings, one per status suffix; there is no status_3 field.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class InspectionNumBean implements Serializable {
    public String status_;
    public String status_1;
    public String status_2;
    public String status_4;
    public String status_5;
    public String status_6;
    public String status_7;
    public String status_8;
}
