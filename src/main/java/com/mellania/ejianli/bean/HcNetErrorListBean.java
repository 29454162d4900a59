package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class HcNetErrorListBean implements Serializable {
    public List<HcNetErrorBean> hcErrorList;

    public static class HcNetErrorBean implements Serializable {
        public String errorMsg;
        public String errorName;
        /**
         * A numeric code kept beside its name and message.
         */
        public int lastError;
    }
}
