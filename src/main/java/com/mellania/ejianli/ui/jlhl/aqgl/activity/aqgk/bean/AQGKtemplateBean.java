package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean;

import java.util.List;

/**
 * 安全管控物模板bean
 * */


public class AQGKtemplateBean {
    public int errcode;
    public MsgBean msg;

    public static class MsgBean {


        public int totalRecorder;
        public int curPage;
        public int totalPage;
        /**
         * list and templates are separate lists of the same element type. Either one stays null
         * when the reply lacks it.
         */
        public List<TemplatesBean> list;
        public List<TemplatesBean> templates;

        public static class TemplatesBean {
            /**
             * Snake and camel pairs such as task_mime_id/taskMimeId are distinct fields. Nothing
             * here keeps them equal.
             */
            public String id;
            public String task_mime_id;
            public String taskMimeId;
            public String ytdocs_table_file_id;
            public String ytdocsTableFileId;
            public String tableEditorUrl;
            public String name;
            public String type;
            public String template_id;
            public String provinceid;
            public String system;
            public String ytdocsTemplateId;
            public String template_type_id;
            public String template_type_name;
            public String file;
            public String ca_status;
            public String branch_subitem_name;
        }
    }
}
