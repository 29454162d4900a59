package com.mellania.ejianli.bean;

public class MatManWarehouseMaterialAmountEntity {

    public int errcode;
    public MsgBean msg;
    public boolean success;
    public int unixTimestamp;

    public static class MsgBean {

        public MaterialDetailsBean materialDetails;

        public static class MaterialDetailsBean {

            /**
             * The remaining stock is text; parse it before arithmetic. This class is not
             * Serializable.
             */
            public String residue_count;
        }
    }
}
