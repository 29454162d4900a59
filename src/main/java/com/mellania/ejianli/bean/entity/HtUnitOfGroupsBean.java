/*
 * Nests a list of unit id and name pairs under msg.unitList; both levels are null when unset.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class HtUnitOfGroupsBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<UnitListBean> unitList;

        public static class UnitListBean implements Serializable {
            public String unit_id;
            public String unit_name;
        }
    }
}
