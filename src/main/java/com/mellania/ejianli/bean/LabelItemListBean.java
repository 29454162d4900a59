package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class LabelItemListBean implements Serializable {

    public List<LabelItemBean> items;
    /**
     * Has the same element type as items, but the two lists are separate and may hold different
     * entries.
     */
    public List<LabelItemBean> nodeList;
    public static class LabelItemBean implements Serializable{

        public String item_name;
        public String score;
        public String patrol_third_item_id;
        public String node_type;
        public String level;
        public String is_end;
        public String is_custome;
        public String patrol_third_theme_id;


        /**
         * Defaults to false.
         */
        public boolean isCheck;




    }

}
