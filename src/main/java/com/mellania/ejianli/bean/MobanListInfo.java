package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MobanListInfo implements Serializable{
    public List<TemplatesBean> templates;
    /**
     * Second list of the same element type. Unlike templates, it has no accessors.
     */
    public List<TemplatesBean> list;

    public List<TemplatesBean> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplatesBean> templates) {
        this.templates = templates;
    }

    public static class TemplatesBean implements Serializable {

        public String id;
        public String ins_tmp_type_id;
        public String userId;
        public String file_url;
        public String system;
        public String createTime;
        public String provinceid;
        public String caStatus;
        public String name;

        public String branch_subitem_id;

        /**
         * caStatus and ca_status are separate fields, as are ytdocsTableFileId and
         * ytdocs_table_file_id. Setting one leaves the other unchanged.
         */
        public String ca_status;

        public String branchSubitemName;

        public String templateTypeName;
        public String template_id;
        public String type;
        public String tableEditorUrl;
        public String ytdocsTemplateId;
        public String ytdocs_table_file_id;
        public String ytdocsTableFileId;

        public String template_type_id;
        public String file;

    }
}
