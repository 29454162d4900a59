/*
 * Wraps one manager record whose only data is a user_id String.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DesignBean implements Serializable {
    public ManagerBean manager;

    public static class ManagerBean implements Serializable {
        public String user_id;
    }
}
