/*
 * Pairs an int authorization, 0 when unset, with a ManagerBean that stays null if absent.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetHouseDeliveryAuthorization implements Serializable {
    public int authorization;
    public ManagerBean manager;

    public static class ManagerBean implements Serializable {
        public String user_id;
        public String name;
    }
}
