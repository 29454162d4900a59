package com.mellania.ejianli.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterialEntity implements Serializable {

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

    public static class Msg implements Serializable{

        @SerializedName("material")
        public Material material;

        /**
         * All values are Strings, counts included, so parse total_count and residue_count before
         * comparing or subtracting them.
         */
        public static class Material implements Serializable{

            @SerializedName("default_imge")
            public String defaultImge;
            @SerializedName("material_id")
            public String materialId;
            @SerializedName("total_count")
            public String totalCount;
            @SerializedName("material_model_id")
            public String materialModelId;
            @SerializedName("material_type_id")
            public String materialTypeId;
            @SerializedName("residue_count")
            public String residueCount;
            @SerializedName("material_type")
            public String materialType;
            @SerializedName("material_name")
            public String materialName;
            @SerializedName("material_model")
            public String materialModel;
        }
    }
}
