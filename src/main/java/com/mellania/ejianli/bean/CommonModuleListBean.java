package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommonModuleListBean implements Serializable {


    public List<CommonModuleBean> moudelList;

    public static class CommonModuleBean implements Serializable {

        /**
         * A string, so sorting on it is lexical unless it is parsed first: "10" sorts before "9".
         */
        public String sequence;
        public String name;
        public String logo;
        public String id;
        public String isAdd;
        public String dhytMoudelId;

    }
}
