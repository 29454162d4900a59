/*
 * Public-field record pairing a user's id, name and picture with their unit id and name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ReturnUser implements Serializable {
    public String user_id;
    public String user_name;
    public String unit_id;
    public String unit_name;
    public String user_pic;
}
