package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MarkModuleTaskCountBean implements Serializable {

    public int errcode;
    public Msg msg;
    public boolean success;
    /**
     * unixTimestamp is a String here but an int in MarkTaskDataBean.
     */
    public String unixTimestamp;
    public String errorMsg;

    public static class Msg implements Serializable{
        public List<Modules> modules;

        public static class Modules implements Serializable{
            public Module module;
            /**
             * The count arrives as text; parse it before summing.
             */
            public String taskCount;

            public static class Module implements Serializable{

                public String id;
                public String name;

            }
        }
    }
}
