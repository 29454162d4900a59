/*
 * Holds a list of file entries whose fields are all Strings, including num and insert_time, so a
 * reader must parse them for numeric use.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MeetingMimeBean implements Serializable {
    public List<File> mimes;

    /**
     * This nested type is named File, so inside this class it hides java.io.File, which would need
     * its full name here.
     */
    public static class File implements Serializable {
        public String file;
        public String type;
        public String name;
        public String num;
        public String code_name;
        public String user_name;
        public String insert_time;
        public String meeting_mime_id;
    }
}
