/*
 * Holds a list of document records plus totalRecorder, an int kept apart from the list, so
 * documents.size() and totalRecorder are not tied together by this type.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetDenerateDocuments implements Serializable {
    public List<Document> documents;
    public int totalRecorder;

    public static class Document implements Serializable {
        public String mime_type;
        public String mime;
        public String name;
        public String project_name;
        public String location;
        public String user_name;
        public String date;
    }
}
