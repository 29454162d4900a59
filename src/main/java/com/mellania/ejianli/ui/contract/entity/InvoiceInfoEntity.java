package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;

/**
 * 单张发票  图片id获取信息
 */
public class InvoiceInfoEntity implements Serializable {

    public String unixTimestamp;
    public Msg msg;
    public boolean success;
    /**
     * errcode is a double here, while errorMsg is an int.
     */
    public double errcode;
    public int errorMsg;

    public static class Msg implements Serializable {

        public InvoiceBean data;
        /**
         * path is the QR image address for the invoice in data.
         */
        public String path; // 图片二维码地址
    }
}
