/*
 * Holds themes, each with a name, grade, number, basic_score and patrol_third_theme_id, all as
 * strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhPatrolThemeListBean implements Serializable {
    public List<PatrolThemeBean> themes;

    public static class PatrolThemeBean implements Serializable {
        public String grade;
        public String number;
        public String theme_name;
        public String basic_score;
        public String patrol_third_theme_id;
    }
}
