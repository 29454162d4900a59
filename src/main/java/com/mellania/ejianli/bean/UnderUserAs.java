/*
 * Flat Serializable record for one user, mixing int ids and codes with display strings and an
 * isSelect flag.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UnderUserAs implements Serializable {
    public int type;
    public String name;
    public int user_id;
    public String user_pic;
    public boolean isSelect;
    public int speciaty;
    public int user_type_id;
    public String title;
}
