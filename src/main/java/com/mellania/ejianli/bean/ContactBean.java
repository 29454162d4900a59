package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Three plain String fields, each null until assigned.
 */
public class ContactBean implements Serializable {
    public String pic;
    public String name;
    public String phone;
}
