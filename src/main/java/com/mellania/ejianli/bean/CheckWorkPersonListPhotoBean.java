package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CheckWorkPersonListPhotoBean implements Serializable {


    public List<PersonListPhotoBean> users;

    public static class PersonListPhotoBean implements Serializable {

        public String userTypeName;
        public String name;
        public String unitName;
        public String userId;
        public List<FaceBean> faces;

        /**
         * Not static, so each FaceBean carries a hidden reference to its enclosing
         * PersonListPhotoBean and can only be created through one.
         */
        public class FaceBean implements Serializable {
            public String type;
            public String userId;
            public String userImg;
            public String insertTime;
            public String projectGroupId;
        }
    }
}
