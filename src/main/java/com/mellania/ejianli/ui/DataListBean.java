package com.mellania.ejianli.ui;

import java.io.Serializable;
import java.util.List;

/**
 * Generic response wrapper. Which of the three lists in msg is filled depends on the request.
 */
public class DataListBean implements Serializable{


    public int errcode;
    public Msg msg;
    public boolean success;
    public String errorMsg;
    public int unixTimestamp;

    public static class Msg implements Serializable{
        /**
         * hasData
         * userId : 用户的唯一Id
         * userName : 用户名称
         * userPic : 用户照片
         * userTypeId : 用户类型id
         * unitId : 用户所在单位id
         * userLevel
         * userTypeName : 用户类型名称
         * unitName : 所在单位名称
         */
        public List<DataList> userList;

        /**
         * year
         */
        public List<DataList> yearList;

        /**
         * month, year
         */
        public List<DataList> monthList;
        /**
         * One class serves user, year and month entries, so the fields unused by a given kind stay
         * at their defaults.
         */
        public static class DataList implements Serializable{
            public int hasData;
            public String userId;
            public String userName;
            public String userPic;
            public int userTypeId;
            public String unitId;
            public String userLevel;
            public String userTypeName;
            public String unitName;
            public String year;
            public String month;


            /**
             * The year-only constructor makes probe objects for equals-based lookups.
             */
            public DataList(String year) {
                this.year = year;
            }

            /**
             * Entries are equal when their years match, and two null years also count as equal.
             * Every other field is ignored, so contains and indexOf match by year alone.
             */
            @Override
            public boolean equals(Object obj) {
                if(!(obj instanceof DataList)) return false;
                DataList dataList = (DataList) obj;
                return this.year == null ? dataList.year == null : this.year.equals(dataList.year);
            }
        }
    }
}
