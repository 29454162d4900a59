/*
 * Carries a single data object with two integer values, pendingNumber and isTips, taken from a
 * response.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean;

import java.io.Serializable;

public class AqyhppNumberEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int pendingNumber;
        public int isTips;
    }
}
