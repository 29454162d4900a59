/*
 * Holds one report with its inserting user id, comment, status and two attachment lists:
 * templates, each with ids, type names, a CA status and an editor url, and mimes, each with a
 * name, upload type and id.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class JianlIjIBaoDeatilResponse implements Serializable {
    public ReportBean report;

    public static class ReportBean implements Serializable {
        public int insertUser;
        public String comment;
        public int status;
        public List<TemplatesBean> templates;
        public List<MimesBean> mimes;

        public static class TemplatesBean implements Serializable {
            public String mime;
            public String userId;
            public String name;
            public String templateTypeName;
            public String templateTypeId;
            public String branchSubitemName;
            /**
             * This is the only int id in TemplatesBean; templateId and userId are strings, so each
             * id has to be compared in its own type.
             */
            public int taskMimeId;
            public String templateId;
            public String caStatus;
            public String tableEditorUrl;
        }

        public static class MimesBean implements Serializable {
            public String mime;
            public String name;
            public String uploadType;
            public String supervisionUrgentReportMimeId;
        }
    }
}
