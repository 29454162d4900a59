/*
 * Holds a collected list of kinds, each with a display name, a kind code and an int count.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DeptKindResult implements Serializable {
    public List<Depart> kindCollect;

    public static class Depart implements Serializable {
        public String KindName;
        public int count;
        public String Kind;
    }
}
