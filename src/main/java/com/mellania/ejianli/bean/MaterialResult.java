package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialResult implements Serializable {

    public List<Material> materialList;


    public static class Material implements Serializable {
        public String material_name;
        public String measuring;
        public String material_id;
        public String parent_id;
        public int type;
        public String custom_user_id;
        public String custom_unit_id;
        /**
         * Pass true for rows whose delete icon should show.
         */
        public Material(boolean show_del) {
            this.show_del = show_del;
        }

        /**
         * Needed explicitly, because declaring the boolean constructor removes the implicit
         * no-argument one. show_del stays false here.
         */
        public Material() {
        }

        public boolean show_del;//是否显示删除图标
    }
}
