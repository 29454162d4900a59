/*
 * Holds a list of entries each pairing an examine value with its examine_count, both as Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetStPGExamined implements Serializable {
    public List<Examined> examinedLists;

    public static class Examined implements Serializable {
        public String examine;
        public String examine_count;
    }
}
