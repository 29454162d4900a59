/*
 * Flat settings record made entirely of strings, including is_open, warning_value and
 * warning_cycle, so flags and numbers arrive as text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PMSetBean implements Serializable {
    public String user_id;
    public String user_name;
    public String is_open;
    public String warning_value;
    public String remark;
    public String warning_cycle;
}
