package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AgreementListBean implements Serializable {


    public List<TypeBean> types;

    /**
     * Non-static inner class: each TypeBean holds a reference to its AgreementListBean, and Java
     * serialization writes that outer object along with it.
     */
    public class TypeBean implements Serializable {
        public String url;
        public AgreementBean agreement;
        public String value;
        public AgreementUserBean user;
        public String code;

        /**
         * Also non-static, so an AgreementBean or AgreementUserBean carries both its TypeBean and
         * the AgreementListBean behind it.
         */
        public class AgreementBean implements Serializable {


            public String content;
            public String createUserId;
            public String updateUserId;
            public String id;
            public String version;
            public String deleted;
            public String createTime;
            public String updateTime;
            public String createUser;
            public String title;
            public String updateUser;
            public String appId;
            public String status;
            public String type;
            public String content2;
        }

        public class AgreementUserBean implements Serializable {


            public String otherUserId;
            public String agreementId;
            public String id;
            public String status;
        }
    }
}
