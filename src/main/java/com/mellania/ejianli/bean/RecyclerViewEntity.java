package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Pairs a view type with an arbitrary payload. Callers must cast getObject() to the class that
 * matches getType().
 */
public class RecyclerViewEntity implements Serializable {

    private int Type; //页面类型
    private Object ob;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public Object getObject() {
        return ob;
    }

    public void setObject(Object ob) {
        this.ob = ob;
    }
}
