package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * @desc 获取联系单详情中的施工 和建设 以及监理的信息参数bean
 */

public class GetComAccAuthorization implements Serializable{

    public Manager manager;
    public int authorization;
    /**
     * Both detail fields share one type, and each stays null when its key is absent.
     */
    public ManagerDetailBean managerDetails;
    public ManagerDetailBean memeberUserDetails;

    public class ManagerDetailBean implements Serializable{

        public String member_type;
        public String unit_name;
        public String level;
        public String unit_id;
        public String user_name;
        public String user_id;

        public String user_type_id;
        public String user_type_name;
        public String user_pic;
    }

    public class Manager implements Serializable{

        public String user_id;
        public String name;
    }
}
