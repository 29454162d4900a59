package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class ScreeningMaterialsEmtity implements Serializable {

    public List<Materia> materialList;

    public static class Materia implements Serializable {

        public int material_id;
        public int custom_user_id;
        public String material_name;
        public int custom_unit_id;
        public int type;
        public String measuring;
        public String parent_id;

        /**
         * Starts false. equals is not overridden, so list lookups compare by identity.
         */
        public boolean isSelest = false;
    }
}
