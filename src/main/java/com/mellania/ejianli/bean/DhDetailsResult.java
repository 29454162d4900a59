package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DhDetailsResult implements Serializable {

    public Work work;

    public class Work implements Serializable{
        public String insert_user;
        public String hot_work_id;
        public String informant_time;
        public String close_time;
        public String insert_time;
        public String check_time;
        public String insert_user_name;
        public List<File> files;

        /**
         * status is an int here and in File, unlike the string status used by most beans in this
         * package.
         */
        public int status;

        /**
         * Named File, so inside Work it shadows java.io.File, and the list above refers to this
         * class.
         */
        public class File implements Serializable{
            public String insert_time;
            public String user_id;
            public String mime;
            public String name;
            public String hot_work_mime_id;
            public int type;
            public int status;
        }
    }
}
