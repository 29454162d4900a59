package com.mellania.ejianli.ui.jlhl.task;

import com.mellania.ejianli.bean.GetMarks;

import java.io.Serializable;
import java.util.List;

/**
 * A plain data holder with no logic; every id, time and type field is kept as a String.
 */
public class NewBimAndDrawListBean implements Serializable {
    public List<DesignModels> designModels;

    /**
     * A static nested class, so it can be created without an enclosing NewBimAndDrawListBean.
     */
    public static class DesignModels implements Serializable {

        public String id;
        public String name;
        public String remark;
        public String designType;
        public String fkId;
        public DrawingInfo drawingInfo;
        public String linkId;
        public String mime;
        public BimInfo bimInfo;
        public String insertTime;
        public String insertUser;
        public String thumbnail;
        public InsertUserInfo insertUserInfo;

        public static class InsertUserInfo implements Serializable {

            public String level;
            public String userId;
            public String userName;
            public String unitId;
            public String unitName;
            public String userPic;
            public String unitType;
            public String userTypeId;
            public String userTypeName;
        }

        /**
         * The marks reuse GetMarks.Mark rather than a type of their own.
         */
        public static class DrawingInfo implements Serializable {
            public String drawingType;
            public List<GetMarks.Mark> marks;
        }

        /**
         * Only a reference to the BIM model and component is held here, not the model data.
         */
        public static class BimInfo implements Serializable {

            public String bimModelName;
            public String bimMimeId;
            public String bimComponentId;
            public String version;
            public String providerId;

        }
    }
}
