/*
 * Bundles the four values of a rectification request, set by the constructor in the order id,
 * idea, units, deadline. All four are Strings, so swapped arguments still compile.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;

public class AddSccRectificationBean implements Serializable {
    public String safety_common_check_id;
    public String rectification_idea;
    public String rectification_units;
    public String rectification_deadline;

    public AddSccRectificationBean(String safety_common_check_id, String rectification_idea, String rectification_units, String rectification_deadline) {
        this.safety_common_check_id = safety_common_check_id;
        this.rectification_idea = rectification_idea;
        this.rectification_units = rectification_units;
        this.rectification_deadline = rectification_deadline;
    }
}
