/*
 * Lists type entries, each pairing a gxxhid with its gxxhmc. The list is null until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateGdTaskTypeResult implements Serializable {
    public List<Type> gxxhs;

    public static class Type implements Serializable {
        public String gxxhmc;
        public String gxxhid;
    }
}
