package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class MaterialUsedListByProjectEntity implements Serializable {

    public boolean success;
    public Msg msg;
    public int unixTimestamp;
    public String errorMsg;
    public int errcode;

    public static class Msg implements Serializable {

        public List<UsedList> usedList;

        /**
         * usedAmount is a String; parse it before adding amounts across rows.
         */
        public static class UsedList implements Serializable {

            public String materialModel;
            public String usedAmount;
            public String materialName;
            public String materialId;
            public String materialMeasurement;
            public String projectName;
            public String projectId;
        }
    }
}
