package com.mellania.ejianli.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MaterialUsedListEntity implements Serializable {

    @SerializedName("success")
    public boolean success;
    @SerializedName("msg")
    public Msg msg;
    @SerializedName("unixTimestamp")
    public int unixTimestamp;
    @SerializedName("errorMsg")
    public String errorMsg;
    @SerializedName("errcode")
    public int errcode;

    public static class Msg implements Serializable {
        @SerializedName("materialUsedList")
        public List<MaterialUsedList> materialUsedList;

        /**
         * Like Msg, this is Serializable, so a Msg whose list holds entries can be Java-serialized.
         */
        public static class MaterialUsedList implements Serializable {
            @SerializedName("materialId")
            public String materialId;
            @SerializedName("materialMeasurement")
            public String materialMeasurement;
            @SerializedName("materialName")
            public String materialName;
            @SerializedName("position")
            public String position;
            @SerializedName("usedAmount")
            public String usedAmount;
            @SerializedName("insertTime")
            public String insertTime;
            @SerializedName("remarke")
            public String remarke;
            @SerializedName("insertUserName")
            public String insertUserName;
            @SerializedName("projectName")
            public String projectName;

        }
    }
}
