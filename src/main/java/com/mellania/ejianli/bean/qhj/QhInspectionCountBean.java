/*
 * Holds a name and a statistics list; each statistic has a type name and a percentage plus two
 * breakdowns, counts per grade in gradeLists and counts per theme in typeLists. All counts and the
 * percentage are strings, so totals or charts need them parsed first.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhInspectionCountBean implements Serializable {
    public List<InspectionStatisticBean> statistics;
    public String name;

    public static class InspectionStatisticBean implements Serializable {
        public String percentage;
        public String type_name;
        public List<InspectionGradeBean> gradeLists;
        public List<InspectionTypeBean> typeLists;

        public static class InspectionGradeBean implements Serializable {
            public String count_number;
            public String grade;
        }

        public static class InspectionTypeBean implements Serializable {
            public String theme_name;
            public String count_number;
        }
    }
}
