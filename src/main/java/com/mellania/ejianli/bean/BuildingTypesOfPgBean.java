package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BuildingTypesOfPgBean implements Serializable
{

    public int errcode;
    public String errorMsg;
    public Msg msg;
    public boolean success;
    public int unixTimestamp;

    public static class Msg implements Serializable
    {
        public List<Datas> datas;

        public static class Datas implements Serializable
        {
            /**
             * Text flag, so compare with "1" rather than as a number.
             */
            public String enable;  //是否启用(1:开启，0不开启)
            /**
             * id is an int while projectTypeId is a String.
             */
            public int id;  //项目类型id
            public String logo; //logo
            public String name;//名称
            public String projectType;//翻译
            public String projectTypeId;//翻译
            public String system;  //系统
        }
    }
}
