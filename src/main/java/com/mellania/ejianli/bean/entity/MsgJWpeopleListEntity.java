package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class MsgJWpeopleListEntity implements Serializable {

    public int errcode;
    public String errorMsg;
    public String msg;
    public Other other;
    public boolean success;
    public int unixTimestamp;

    /**
     * unfilingPersonnelCount is a String, so parse it before arithmetic. The msg field above is
     * also a plain String, not a nested object.
     */
    public static class Other implements Serializable {

        public String unfilingPersonnelCount;
        public String unfilingPersonnelNames;
        public String tips;
        public List<JWPersonsEntity> persons;
    }
}
