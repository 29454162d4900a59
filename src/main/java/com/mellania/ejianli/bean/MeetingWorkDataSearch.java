package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会议模块:会议资料搜索结果
 */
public class MeetingWorkDataSearch implements Serializable {

    /**
     * Paging values are strings here, so parse them before any arithmetic or comparison.
     */
    public String totalPage;
    public String curPage;
    public String totalRecorder;
    public List<File> archives;

    public class File implements Serializable{

        public String file;
        public String insert_time;
        public String meeting_id;
        public String meeting_mime_id;
        public String meeting_type;
        public String name;
        public String type;
        public String title;
        public String user_name;

        /**
         * Local selection state for the list. Every File starts unchecked.
         */
        public boolean checked = false;

        public String num;
    }
}
