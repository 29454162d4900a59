package com.mellania.ejianli.bean.entity;

import java.util.List;

public class JianliQuarterlyReportDeatilResponse {

    public ReportBean report;

    public static class ReportBean {

        public String insertUserName;
        public String title;
        public int type;
        public String typeName;
        public int year;
        public int status;
        public String statusName;
        public String curUser;
        public int projectGroupId;
        public int insertUnit;
        /**
         * insertUser is an int here, while curUser and updateUser are Strings, so the two kinds of
         * value cannot be compared directly.
         */
        public int insertUser;
        public String insertTime;
        /**
         * Declared Object, so the value keeps whatever type the parser produced; check it with
         * instanceof before casting.
         */
        public Object finishTime;
        public String updateTime;
        public String updateUser;
        public String supervisionQuarterReportId;
        public String comment;
        public List<MimesBean> mimes;
        public List<TemplatesBean> templates;

        public static class MimesBean {

            public int pathId;
            public int userId;
            public String name;
            public int unitId;
            public String mime;
            public int uploadType;
            public int type;
            public String supervisionQuarterReportMimeId;
            public String insertTime;
            public String supervisionUrgentReportId;
            public String thumbnail;
        }

        public static class TemplatesBean {

            public String name;
            public int type;
            public String templateId;
            public String templateTypeId;
            public String inspetSignStatus;
            public String mime;
            public String caStatus;
            public String caMime;
            public String userId;
            public String taskMimeId;
            public String templateTypeName;
            /**
             * ca_status and caStatus are separate fields, as are ytdocs_table_file_id and
             * ytdocsTableFileId; setting one never changes the other.
             */
            public String ca_status;
            public String templateTypeCustomId;
            public String tableEditorUrl;
            public String ytdocs_table_file_id;
            /**
             * Object like finishTime, so check the runtime type before use.
             */
            public Object branchSubitemId;
            public String branchSubitemName;
            public int insTmpTypeId;
            public String ytdocsTableFileId;
        }
    }
}
