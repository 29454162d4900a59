/*
 * Holds in msg a list of depts, each with an id, a name and an int in_depts that reads 0 when
 * unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class KaoQinDeptsEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<DeptsBean> depts;

        public static class DeptsBean implements Serializable {
            public int in_depts;
            public String dept_id;
            public String dept_name;
        }
    }
}
