package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CompletionAcceptanceArchiveDataBean implements Serializable {

    public List<ArchiveBean> archiveList;

    /**
     * Entries form a tree through parent_archive_id. is_folder and mime_count are strings, so
     * compare their text or parse them first.
     */
    public static class ArchiveBean implements Serializable {

        public String update_user_id;
        public String update_time;
        public String archive_id;
        public String name;
        public String mime;
        public String mime_count;
        public String is_folder;
        public String parent_archive_id;
        public String insert_user_id;
        public String is_custome;
        public String completion_acceptance_id;
        public String number;
        public String type;
        public String relation_module;
        public String relation_document;
        public String task_id;

    }
}
