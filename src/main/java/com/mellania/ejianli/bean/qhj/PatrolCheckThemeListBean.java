/*
 * Holds patrolThemes, each with a theme name, score, number and patrol_theme_id; score and number
 * are kept as strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolCheckThemeListBean implements Serializable {
    public List<PatrolThemeBean> patrolThemes;

    public static class PatrolThemeBean implements Serializable {
        public String theme_name;
        public String score;
        public String patrol_theme_id;
        public String number;
    }
}
