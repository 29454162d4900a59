/*
 * Holds four strings for one person: user name, user type name, unit name and filing, with no
 * logic.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class JWPersonsEntity implements Serializable {
    public String userName;
    public String userTypeName;
    public String unitName;
    public String filing;
}
