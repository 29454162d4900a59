/*
 * Holds a list of code entries, each with a code_tree_id and a name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class EnginNodeBean implements Serializable {
    public List<CodesBean> codes;

    public static class CodesBean implements Serializable {
        public String code_tree_id;
        public String name;
    }
}
