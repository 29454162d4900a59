/*
 * Plain data holder for one response: success, errcode, errorMsg and unixTimestamp describe the
 * call, and msg wraps a list of Signs records. Each Signs entry carries a sheetIndex, a rectangle
 * from corners x1,y1 to x2,y2, cell references, image strings, and user and time fields. Fields
 * typed Object or List<?> hold whatever value is assigned to them, with no further typing.
 */
package com.mellania.util;

import java.util.List;

    public class Bean {

        public Msg msg;
        public boolean success;
        public int errcode;
        public String errorMsg;
        public int unixTimestamp;

    public static class Msg {

        public List<Signs> signs;

            public static class Signs {

            public String sealId;
            public String tableSignId;
            public String version;
            public Object signUserInfo;
            public int projectGroupId;
            public int signed;
            public int taskMimeId;
            public int sheetIndex;
            /**
             * Corner coordinates are stored as given, with no check on their order or range.
             */
            public double x1;
            public double y1;
            public double x2;
            public double y2;
            public int kind;
            public int type;
            public String sealImg;
            public String signImg;
            public Object signUserId;
            public int child;
            public String cell;
            public String childCells;
            public Object insertUserInfo;
            public int insertUser;
            public String insertTime;
            public String updateTime;
            public Object signTime;
            public int updateUser;
            public Object updateUserInfo;
            public String checkOptions;
            public Object required;
            public String content;
            public String faceTicket;
            public String authUnitTypes;
            public String ytCode;
            public String remark;
            public List<?> linkCells;
        }
    }


    }
