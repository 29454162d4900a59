package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class GradeScoreBean implements Serializable {

    public List<GradeStatistic> statistics;

    public static class GradeStatistic implements Serializable {
        public String grade;
        /**
         * Counts are strings; parse them before any arithmetic or sorting.
         */
        public String count_number;
        public String grade_number;
    }
}
