/*
 * Holds one page of file records with the total count and current page number as ints; the nested
 * FileInfo carries only String fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetPlotFiles implements Serializable {
    public int totalRecorder;
    public int curPage;
    public List<FileInfo> files;

    public static class FileInfo implements Serializable {
        public String type;
        public String mime;
        public String name;
        /**
         * This and quality_control_mime_id are separate fields on the same record, and either
         * stays null when not assigned.
         */
        public String quality_accept_mime_id;
        public String quality_control_mime_id;
        public String user_name;
        public String insert_time;
        public String summary;
    }
}
