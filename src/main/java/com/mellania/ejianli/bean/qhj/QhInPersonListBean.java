package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhInPersonListBean implements Serializable{

    public List<UnitBean> units;

    public static class UnitBean implements Serializable {


        public int type;
        public String unit_id;
        public String name;
        /**
         * The unit's isCheck and each user's isCheck are separate flags; nothing here keeps them
         * in step.
         */
        public boolean isCheck;

        public static class InPersonBean implements Serializable {
            public String level;
            public String user_id;
            public String name;
            public String user_pic;
            public String user_type_name;
            public boolean isCheck;
        }

        public List<InPersonBean> users;
    }
}
