/*
 * Read-only page of wallet transactions. msg carries the paging counters totalRecorder, totalPage
 * and curPage, the list of TransactionsBean rows for this page, and total as a string. With no
 * setters, every field is filled only by reflective deserialization, and a field absent from the
 * response stays null or 0.
 */
package com.mellania.ejianli.ui.topupaward.entity;

import java.io.Serializable;
import java.util.List;

public class GetRewordWalletTransactionsNetEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private int totalRecorder;
        private int totalPage;
        private int curPage;
        private List<TransactionsBean> transactions;
        /**
         * total is kept as a String rather than a number, so callers show it as received.
         */
        private String total;

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getCurPage() {
            return curPage;
        }

        public List<TransactionsBean> getTransactions() {
            return transactions;
        }

        public String getTotal() {
            return total;
        }

        /**
         * One transaction row. time and amount stay strings, while type is an int whose values the
         * shown code does not interpret.
         */
        public static class TransactionsBean implements Serializable {
            private String time;
            private String user_name;
            private int type;
            private String amount;

            public String getTime() {
                return time;
            }

            public String getUser_name() {
                return user_name;
            }

            public int getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
