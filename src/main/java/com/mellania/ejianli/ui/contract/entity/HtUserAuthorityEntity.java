/*
 * Data holder for a single int authority value under msg, 0 when unset.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;

public class HtUserAuthorityEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int authority;
    }
}
