/*
 * Data holder for selectable options, each a display name and an int id, listed under msg.options.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class TypeChoseEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<OptionsBean> options;

        public static class OptionsBean implements Serializable {
            public String name;
            public int id;
        }
    }
}
