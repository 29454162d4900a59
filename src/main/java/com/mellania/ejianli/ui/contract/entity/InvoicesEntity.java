package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 多张发票集合
 */
public class InvoicesEntity implements Serializable {

    public String unixTimestamp;
    public Msg msg;
    public boolean success;
    public double errcode;
    public int errorMsg;

    public static class Msg implements Serializable {

        public List<InvoiceBean> invoices;
        public InvoiceBean invoice; // 单张发票
        /**
         * Stays 0 when the key is absent, which reads as no invoices.
         */
        public int totalRecorder = 0; // 发票数量
        public int curPage;

    }
}
