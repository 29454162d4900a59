package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class LabourForceAgeLimitEntity implements Serializable{

    public boolean success;
    public MsgBean msg;//年龄限制
    public String errorMsg;
    public int unixTimestamp;
    public int errcode;

    public static class MsgBean implements Serializable{

        public AgeLimitBean ageLimit;

        /**
         * Like its enclosing classes, this is Serializable, so a MsgBean with a non-null
         * ageLimit can be Java-serialized.
         */
        public static class AgeLimitBean implements Serializable{

            public String labourForceAgeLimitId;
            /**
             * Nothing here checks that a minimum is at most its maximum.
             */
            public int minAge;//女性的最小年龄
            public int maxAge;//女性最大年龄
            public int manMinAge;//男性的最小年龄
            public int manMaxAge;//男性的最大年龄
            public String speciatyCode;
            public String insertTime;
            public String insertUser;
            public String updateTime;
            public String updateUser;
            public int type;
        }
    }
}
