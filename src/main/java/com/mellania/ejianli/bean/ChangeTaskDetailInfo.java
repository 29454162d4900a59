/*
 * Holds one ChangeBean with a description and a FileBean list, field for field the same shape as
 * ChangeDependDetailInfo, yet the two are separate types.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ChangeTaskDetailInfo implements Serializable {
    public ChangeBean change;

    public static class ChangeBean implements Serializable {
        public List<FileBean> files;
        public String desc;

        public static class FileBean implements Serializable {
            public String type;
            public String name;
            public String insert_time;
            public String mime;
        }
    }
}
