/*
 * Models a two-level tree: each Specialty carries its own id, number and name plus a list of
 * ChildSpecialtysBean entries with the same three fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBqqSpecialtys implements Serializable {
    public List<Specialty> specialtys;

    public static class Specialty implements Serializable {
        public List<ChildSpecialtysBean> childSpecialtys;
        public String specialty_num;
        public String specialty_name;
        public String bqq_specialty_id;

        /**
         * Children declare no childSpecialtys list, so the tree stops at two levels.
         */
        public static class ChildSpecialtysBean implements Serializable {
            public String bqq_specialty_id;
            public String specialty_num;
            public String specialty_name;
        }
    }
}
