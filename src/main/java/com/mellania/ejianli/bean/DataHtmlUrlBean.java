package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DataHtmlUrlBean implements Serializable {

    public String navTitle;
    public String displayHorizontally;
    public UrlParameterBean urlParameter;
    public String url;

    /**
     * Parameters are kept apart from url. ts, rCode and signature are plain strings, and nothing
     * is computed here.
     */
    public static class UrlParameterBean implements Serializable {

        public String keyId;
        public String navTitle;
        public String project_group_id;
        public String ts;
        public String rCode;
        public String signature;
    }
}
