package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class LabelThemeListBean implements Serializable {
    public List<LabelThemeBean> themes;
    /**
     * Has the same element type as themes. The lists are independent, so changing one leaves the
     * other unchanged.
     */
    public List<LabelThemeBean> nodeList;


    public static class LabelThemeBean implements Serializable{

        public String grade;
        public String theme_name;
        public String score;
        public String patrol_third_theme_id;
        public String node_type;
        public String level;
        public String is_end;
        public String is_custome;
        public String patrol_third_type_id;
    }
}
