/*
 * Data holder for one report, carrying a name and a mime string under msg.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;

public class HtStatisticReportBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String name;
        public String mime;
    }
}
