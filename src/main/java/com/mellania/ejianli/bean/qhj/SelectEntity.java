/*
 * Mutable holder that pairs any object with an int type, a count string and a color string, with
 * nothing but getters and setters.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;

public class SelectEntity implements Serializable {
    /**
     * Typed Object, so callers cast it back to what they stored; serializing a SelectEntity
     * succeeds only if this object is Serializable too.
     */
    private Object object;
    private int type;
    private String count;
    private String color;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
