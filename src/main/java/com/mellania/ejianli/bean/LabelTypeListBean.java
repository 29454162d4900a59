package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class LabelTypeListBean implements Serializable {

    public List<LabelTypeBean> types;

    public static class LabelTypeBean implements Serializable{

        public String node_type;
        public String level;
        public String is_end;
        public String type_name;
        public String is_custome;
        public String patrol_third_type_id;
        /**
         * kind appears only on type entries, not on theme or item entries.
         */
        public String kind;


    }

}
