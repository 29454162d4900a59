/*
 * Data holder for the list of payment methods, each a display name paired with an int id.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtApprovePayMehotdEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<MethodsBean> methods;

        public static class MethodsBean implements Serializable {
            public String pay_method_name;
            public int pay_method_id;
        }
    }
}
