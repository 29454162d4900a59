/*
 * The outer class has no fields and only scopes Dept, which pairs a dept_id with an in_depts int.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SetkaoQinDeptsBean implements Serializable {

    public static class Dept implements Serializable {
        public int in_depts;
        public String dept_id;
    }
}
