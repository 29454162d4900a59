/*
 * Read-only list of model settings nested under msg. Each SettingsBean has an id, a name and an
 * int on/off value, filled only by reflective deserialization because there are no setters.
 */
package com.mellania.ejianli.ui.topupaward.entity;

import java.io.Serializable;
import java.util.List;

public class RewordWalletModelSettingsEnity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private List<SettingsBean> settings;

        public List<SettingsBean> getSettings() {
            return settings;
        }

        public static class SettingsBean implements Serializable {
            private String reword_wallet_model_setting_id;
            private String model_name;
            /**
             * Kept as a raw int; the shown code gives no meaning to its values.
             */
            private int model_on_off;

            public String getReword_wallet_model_setting_id() {
                return reword_wallet_model_setting_id;
            }

            public String getModel_name() {
                return model_name;
            }

            public int getModel_on_off() {
                return model_on_off;
            }
        }
    }
}
