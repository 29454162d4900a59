package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：账号管理界面
 * @fileName:UserAccountBean.java
 */

public class UserAccountBean implements Serializable {

    public List<AccountBean> users;


    public static class AccountBean implements Serializable{

        public String user_id;
        public String unit_name;
        public String user_type_name;
        /**
         * status and is_consumer are strings, compared as text; rejecte_reason keeps its spelling.
         */
        public String status;
        public String rejecte_reason;
        public String is_consumer;
    }

}
