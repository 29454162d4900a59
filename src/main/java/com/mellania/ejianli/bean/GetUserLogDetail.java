/*
 * Wraps one log entry with its time, id and content, plus a list of attached files.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserLogDetail implements Serializable {
    public Log log;

    public static class Log implements Serializable {
        public String log_dt;
        public String user_log_id;
        public String log_content;
        public List<File> files;

        /**
         * Inside Log, the simple name File refers to this nested type, not to java.io.File.
         */
        public static class File implements Serializable {
            public String mime;
            public String name;
            public String user_log_mime_id;
        }
    }
}
