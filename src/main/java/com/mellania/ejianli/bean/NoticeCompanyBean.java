/*
 * Lists units under msg, each with a name, an int unit_id, an int type and a type name. isSelect
 * is a per-entry flag that starts false. All fields are public and have no getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeCompanyBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<UnitsBean> units;

        public static class UnitsBean implements Serializable {
            public String name;
            public int unit_id;
            public boolean isSelect;
            public int type;
            public String unit_type_name;
        }
    }
}
