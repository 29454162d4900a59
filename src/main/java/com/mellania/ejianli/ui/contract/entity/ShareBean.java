/*
 * Plain data for one shared item: contract id, item id, name, number, type and time.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String contract_id;
    public String id;
    public String name;
    public String number;
    public String type;
    public String time;
}
