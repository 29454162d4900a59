package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class OaEnumListBean implements Serializable {
    public List<EnumBean> enumList;

    public static class EnumBean implements Serializable{
        public String name;
        public String id;
        /**
         * Starts false for each new EnumBean; no other field has a default.
         */
        public boolean checked = false;
    }
}
