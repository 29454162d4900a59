package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InPersonListBean implements Serializable {
    public List<UnitBean> units;

    public static class UnitBean implements Serializable {

        public String unit_id;
        public String name;
        public String type;
        /**
         * Unit and user isCheck flags are separate, and nothing in these classes keeps them in
         * step.
         */
        public boolean isCheck;
        public List<InPersonBean> users;

        /**
         * Static nested class, so an instance needs no enclosing UnitBean.
         */
        public static class InPersonBean implements Serializable {

            public String user_id;
            public String name;
            public String user_pic;
            public String level;
            public String speciaty_desc;
            public String speciaty_custom_desc;
            public String user_type_name;
            public boolean isCheck;
        }
    }
}
