package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ContingencyPersonBean implements Serializable {

    public List<UnitBean> units;

    public class UnitBean implements Serializable{
        public String unit_name;
        public String name;
        public String unit_id;
        public List<UserBean> users;

        /**
         * Inner class of an inner class: creating one needs a UnitBean, which in turn needs a
         * ContingencyPersonBean. isSelect starts false.
         */
        public class UserBean implements Serializable{
            public String user_name;
            public String name;
            public String loginid;
            public String user_id;
            public String user_pic;
            public String user_type_name;
            public boolean isSelect = false;
        }
    }
}
