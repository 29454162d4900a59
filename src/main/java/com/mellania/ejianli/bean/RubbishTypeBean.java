package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RubbishTypeBean implements Serializable {
    public List<TypeBean> types;


    public static class TypeBean implements Serializable {
        public String type_name;
        public String garbage_type_id;
        /**
         * Set on the client, never read from the response. It starts false.
         */
        public boolean isSelect;//给自己加的

    }
}
