package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeWorkDataSearch implements Serializable {
    public String totalRecorder;
    public String curPage;
    public String totalPage;
    public List<File> archives;

    /**
     * Non-static inner class, so new instances need an enclosing NoticeWorkDataSearch.
     */
    public class File implements Serializable {
        public String notice_mime_id;
        public String notice_id;
        public String name;
        public String mime;
        public String user_name;
        public String title;
        public String insert_time;
        public String reply_num;
        public String num ;
        /**
         * Starts false for each new File. It is the only field here with an initializer.
         */
        public boolean checked = false;
    }
}
