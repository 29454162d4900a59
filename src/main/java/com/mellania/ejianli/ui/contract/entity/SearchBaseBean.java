/*
 * Search filter values, all strings, including start and end bounds for time and money ranges.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;

public class SearchBaseBean implements Serializable {
    public String name;
    public String time_start;
    public String time_end;
    public String money_start;
    public String money_end;
    public String type;
    public String specialty;
}
