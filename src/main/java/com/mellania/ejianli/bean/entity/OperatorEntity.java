package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class OperatorEntity implements Serializable{

    public int user_id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
