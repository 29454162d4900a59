/*
 * Holds result entries that pair a type_name with first_count and next_count; the counts are
 * strings, so comparing them as numbers means parsing them first.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class FindCompareBean implements Serializable {
    public List<CompareResultBean> result;

    public static class CompareResultBean implements Serializable {
        public String type_name;
        public String first_count;
        public String next_count;
    }
}
