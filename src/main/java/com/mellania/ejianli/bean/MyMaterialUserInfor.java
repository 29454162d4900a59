/*
 * Flat record pairing user fields with material fields; amount is held as a String, so arithmetic
 * on it needs parsing first.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class MyMaterialUserInfor implements Serializable {
    public String user_id;
    public String amount;
    public String material_id;
    public String material_model;
    public String material_name;
    public String user_name;
    public String user_unit_name;
    public String user_type_name;
}
