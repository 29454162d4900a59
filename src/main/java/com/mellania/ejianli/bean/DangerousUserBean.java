/*
 * Carries a single level value, kept as a String.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DangerousUserBean implements Serializable {
    public String level;
}
