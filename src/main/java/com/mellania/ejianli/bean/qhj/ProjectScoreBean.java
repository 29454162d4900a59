/*
 * Holds two lists of the same shape, quality scores and safety scores; each entry has a period,
 * average score, grade count and grade, all as strings. The two entry classes are separate types,
 * so one cannot be used where the other is expected.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class ProjectScoreBean implements Serializable {
    public List<QualityScoreBean> qualityScore;
    public List<SafetyScoreBean> safetyScore;

    public static class QualityScoreBean implements Serializable {
        public String period;
        public String avg_score;
        public String grade_number;
        public String grade;
    }

    public static class SafetyScoreBean implements Serializable {
        public String period;
        public String avg_score;
        public String grade_number;
        public String grade;
    }
}
