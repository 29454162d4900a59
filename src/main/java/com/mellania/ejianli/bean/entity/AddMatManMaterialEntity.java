/*
 * Wraps a single material_id string under msg, so callers must null-check msg before reading it.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class AddMatManMaterialEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public String material_id;
    }
}
