/*
 * Wraps a list of districts under msg.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AreaInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public List<AreaInfoDistricts> districts;

        /**
         * Returns the field as it is, so the result is null when districts is unset.
         */
        public List<AreaInfoDistricts> getDistricts() {
            return districts;
        }
    }
}
