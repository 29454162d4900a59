package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialOrderDetailsResult implements Serializable {

    public int status;//申请单状态

    public String insert_unit_id;
    public String insert_unit_name;
    public String insert_user_id;
    public String insert_user_name;
    public String insert_user_type_id;
    public String insert_user_type_name;
    /**
     * Both doubles default to 0.0, so an unset position reads as 0, 0.
     */
    public double loc_lat;
    public double loc_lon;

    public String received_user_type_name;
    public String received_unit_name;
    public String received_unit_id;
    public String received_project_group_id;
    public String received_project_group_name;
    public String received_user_id;
    public String received_user_name;
    public String received_user_type_id;

    /**
     * Stays null until assigned, so check it before iterating.
     */
    public List<CirculateBean> circulateList;

    public static class CirculateBean implements Serializable {
        public String option_user_name;
        public String option_unit_name;
        public String option_user_id;
        public String option_unit_id;
        public String circulate_step;
        public String finish_status;
        public String finish_time;
        public String option_unit_type;
        /**
         * mimeObject splits files into fileList and multiFileList, and mimeList is a separate flat
         * list.
         */
        public MimeObject mimeObject;
        public String opinion;
        public List<MimeBean> mimeList;

        /**
         * 验收附件
         */
        public static class MimeObject implements Serializable {
            public List<FileBean> fileList;
            public List<MultiFileBean> multiFileList;

        }

        /**
         * Has the same fields as MultiFileBean but is a different type, so values cannot be
         * assigned between them without copying.
         */
        public static class FileBean implements Serializable {

            public String mime_id;
            public String name;
            public String thumbnail;
            public String type;
            public String mime;
        }

        public static class MultiFileBean implements Serializable {
            public String name;
            public String thumbnail;
            public String type;
            public String mime;
            public String mime_id;

        }

        public static class MimeBean implements Serializable {

            public String mime_id;
            public String name;
            public String type;
            public String mime;
        }
    }

    /**
     * Reuses MaterialOrder, so changes to that class also change this result.
     */
    public List<MaterialOrder> order_list;

    /**
     * 验收单列表
     */
    public List<InspectionMimeList> inspectionMimeList;

    public static class InspectionMimeList implements Serializable {

        public String ca_status;
        public String task_mime_id;
        /**
         * Defaults to 0 when never assigned.
         */
        public int inspet_sign_status;// 签署状态
        public String template_id;
        public String template_type_custom_id;
        public String user_id;
        public String ca_mime;
        /**
         * Separate from ytdocs_table_file_id; setting one does not update the other.
         */
        public String ytdocsTableFileId;
        public String tableEditorUrl;
        public String type;
        public String name;
        public String mime;
        public String ins_tmp_type_id;
        /**
         * 验收子项任务id
         */
        public String branch_subitem_id;
        /**
         * 对应模板id
         */
        public String template_type_id;
        public String ytdocs_table_file_id;
    }
}
