/*
 * Holds a return's order list of MaterialOrder items, the return reason, unit, type and user
 * names, a location pair, and the inserting unit and user.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialOrderDetailsSalesReturnResult implements Serializable {
    public List<MaterialOrder> order_list;
    public String return_reason;
    public String return_unit_name;
    public String return_type_name;
    public String return_user_name;
    public double loc_lat;
    public int loc_lon;
    public String insert_unit_name;
    public String insert_user_type_name;
    public String insert_user_name;
}
