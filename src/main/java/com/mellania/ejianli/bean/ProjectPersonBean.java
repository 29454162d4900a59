package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工程人员通讯录的bean
 */
public class ProjectPersonBean implements Serializable {

    /**
     * Address book units, each with its users. UserBean carries its own unit_id and unit_name
     * alongside the parent's, and isSelect starts false.
     */
    public List<UnitBean> units;

    public class UnitBean implements Serializable {
        public String unit_id;
        public String unit_name;
        public String name;
        public List<UserBean> users;

        public class UserBean implements Serializable {
            public String user_id;
            public String user_name;
            public String name;
            public String speciaty_desc;//字符串显示专业名称
            public String title;
            public String loginid;//登录账号
            public String user_pic;
            public String unit_id;
            public String unit_name;
            public String user_type_id;
            public String user_type_name;
            public String type_name;
            public String level;
            //辅助参数
            public boolean isSelect = false;
        }
    }
}
