/*
 * Holds one MtUser record: String task details, the AssignerBean naming who assigned it, and a
 * list of attached File entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBqqMainTaskUser implements Serializable {
    public MtUser mtUser;

    public static class MtUser implements Serializable {
        public String except_time;
        public String task_name;
        public AssignerBean assigner;
        public String content;
        public String assign_desc;
        /**
         * Elements are the nested File type below, not java.io.File, which this file does not
         * import.
         */
        public List<File> files;
        public String executor_id;
        /**
         * A String, not a boolean or int, so checks on it compare text.
         */
        public String is_finish;

        public static class AssignerBean implements Serializable {
            public String user_name;
            public String user_id;
        }

        public static class File implements Serializable {
            public String checked;
            public String bqq_main_task_mime_id;
            public String type;
            public String mime;
        }
    }
}
