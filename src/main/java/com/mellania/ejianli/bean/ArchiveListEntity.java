package com.mellania.ejianli.bean;

import java.util.List;

/**
 * 档案列表实体类
 */
public class ArchiveListEntity {

    /**
     * errcode : 0
     * success : true
     */

    public int errcode;
    public String errorMsg;
    public Msg msg;
    public boolean success;
    /**
     * An int tops out at 2147483647, so it holds seconds but not 13-digit millisecond values such
     * as 1460032924624.
     */
    public int unixTimestamp;

    public static class Msg {
        /**
         * is_folder : 1
         * archive_id : 8c015532-56f8-40ac-aeea-e32470f663fa
         * project_group_id : 4
         * name : 安全文档
         * parent_archive_id : root
         * relation_document :
         * mime :
         * number :
         * insert_time : 2016/7/28 14:33:25
         * location :
         * type :
         * mime_count : 0
         */

        public List<ArchiveList> archiveList;

        public static class ArchiveList {
            public int is_folder;
            public String archive_id;
            public int project_group_id;
            public String name;
            /**
             * The example above shows root here, so this is not always an archive_id.
             */
            public String parent_archive_id;
            public String relation_document;
            public String mime;
            public String number;
            public String insert_time;
            public String location;
            public int type;
            public int mime_count;
            /**
             * 0 is already the int default, so this initializer only makes it explicit.
             */
            public int is_custome = 0;
            public int app_const_top_id;
        }
    }
}
