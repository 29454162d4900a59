package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeMimeBean implements Serializable {
    /**
     * The paging counts are Strings that start null, so they must be parsed before any numeric
     * comparison.
     */
    public String totalRecorder;

    public String curPage;

    public String totalPage;

    public List<File> mimes;

    /**
     * Non-static inner class, so creating a File needs a NoticeMimeBean instance.
     */
    public class File implements Serializable{

        public String notice_id;
        public String notice_mime_id;
        public String name;
        public String mime;
        public String file_type;//13.计划4. 日报

        public String is_reply_notice;
        public String user_id;
        public String insert_time;
        public String user_name;

        public String code_name;
        public String num;
        public String status;

    }
}
