package com.mellania.ejianli.ui.topupaward.entity;

/**
 * Wallet query response. GetRewordWalletNet reads msg.wallet without null checks, so msg and
 * wallet must be present or that callback throws.
 */
public class RewordWalletEntity {

    private int errcode;
    private MsgBean msg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {

        private WalletBean wallet;

        public WalletBean getWallet() {
            return wallet;
        }

        public void setWallet(WalletBean wallet) {
            this.wallet = wallet;
        }

        /**
         * GetRewordWalletNet treats reword_on_off == 1 as switched on and any other value as off.
         */
        public static class WalletBean {

            private float balance;
            private int reword_on_off;
            /**
             * Passed to getBalanceAndId with the balance. There, -1 for both values means the
             * request failed, not a real id.
             */
            private int reword_wallet_id;
            private int unit_id;
            private int project_group_id;
            private String unit_name;
            private String project_group_name;

            public float getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getReword_on_off() {
                return reword_on_off;
            }

            public void setReword_on_off(int reword_on_off) {
                this.reword_on_off = reword_on_off;
            }

            public int getReword_wallet_id() {
                return reword_wallet_id;
            }

            public void setReword_wallet_id(int reword_wallet_id) {
                this.reword_wallet_id = reword_wallet_id;
            }

            public int getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(int unit_id) {
                this.unit_id = unit_id;
            }

            public int getProject_group_id() {
                return project_group_id;
            }

            public void setProject_group_id(int project_group_id) {
                this.project_group_id = project_group_id;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public String getProject_group_name() {
                return project_group_name;
            }

            public void setProject_group_name(String project_group_name) {
                this.project_group_name = project_group_name;
            }
        }
    }
}
