package com.mellania.ejianli.bean.entity;

import java.util.List;

public class SmNodeChargeByMeResponseEntity {

    public List<ChargeNodeListBean> chargeNodeList;

    public static class ChargeNodeListBean {

        public int sm_id;
        /**
         * Kept as text, so comparisons are string comparisons, not numeric ones.
         */
        public String number;
    }
}
