package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class JianweiTemplateResult implements Serializable {

    public String template_detail_api;
    public String module_code;
    public String template_add_api;

    public List<Template> templates;


    /**
     * A non-static inner class, so every Template keeps a reference to its JianweiTemplateResult.
     */
    public class Template implements Serializable {
        public String has_custom_fold;
        /**
         * This is separate from ytdocs_table_file_id, and setting one never updates the other.
         */
        public String ytdocsTableFileId;
        public int report;
        public String ytdocs_table_file_id;
        public String special_add_url;
        public String template_name;
        public String special_detail_url;
        public String standard_id;
        public String ca_status;
        public String tableEditorUrl;
        public String bj_template_id;
    }
}
