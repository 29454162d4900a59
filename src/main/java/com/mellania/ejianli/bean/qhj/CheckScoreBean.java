/*
 * Holds result entries, each a month with average score, grade count and grade, all kept as
 * strings that must be parsed before any arithmetic.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class CheckScoreBean implements Serializable {
    public List<CheckResultBean> result;

    public static class CheckResultBean implements Serializable {
        public String month;
        public String avg_score;
        public String grade_number;
        public String grade;
    }
}
