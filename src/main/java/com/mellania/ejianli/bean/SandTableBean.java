package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SandTableBean implements Serializable {

    public SandTable sandTable;


    /**
     * One sand table record. sandTableUrl and insertTime are kept as plain text.
     */
    public static class SandTable implements Serializable {
        public String id;
        public String sandTableName;
        public String sandTableUrl;
        public String projectGroupId;
        public String insertTime;
        public String insertUserId;
    }

}
