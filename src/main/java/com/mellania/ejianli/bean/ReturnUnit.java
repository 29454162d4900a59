/*
 * Public-field unit record; unit_price is text, so any arithmetic on it needs parsing first.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ReturnUnit implements Serializable {
    public String unit_id;
    public String unit_name;
    public String unit_price;
    public String unit_type;
}
