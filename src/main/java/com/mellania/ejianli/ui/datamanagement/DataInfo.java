/*
 * Serializable page of documents: totalRecorder plus a list of entries, each holding name, mime,
 * mime_type, project_name, location, user_name and date as strings.
 */
package com.mellania.ejianli.ui.datamanagement;

import java.io.Serializable;
import java.util.List;

/**
 * 资料/公告列表的一页，文档在 documents 中
 */
public class DataInfo implements Serializable {
    public int totalRecorder;
    public List<DocumentsBean> documents;

    public static class DocumentsBean implements Serializable {
        public String name;
        public String mime;
        public String mime_type;
        public String project_name;
        public String location;
        public String user_name;
        public String date;
    }
}
