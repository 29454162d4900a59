/*
 * Holds a status and one user name for each role field, from check and create through
 * rectification, confirmation and recheck.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class InspectionTaskFlowBean implements Serializable {
    public String status;
    public String check_user_name;
    public String create_user_name;
    public String be_patrol_user_name;
    public String rectification_user_name;
    public String confirm_rectification_user_name;
    public String recheck_user_name;
}
