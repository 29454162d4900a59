package com.mellania.ejianli.ui.jlhl.task;

import java.io.Serializable;

/**
 * Wrapper around one mime record. It is Serializable so it can travel in an Intent or Bundle.
 */
public class CAMessage implements Serializable {

    public MimeBean mime;

    public static class MimeBean implements Serializable {

        public int task_mime_id;
        public int project_id;
        public int project_group_id;
        public String project_task_id;
        public int type;
        public int is_inspet;
        public int is_reply;
        public int insert_time;
        public String name;
        public int user_id;
        public int template_id;
        public String thumbnail;
        public String mime;
        public String word_mime;
        public Object sub_numbers;
        public Object path_id;
        public int checked;
        public String prefix_format;
        /**
         * There are ten signature image slots: the first has no suffix, and the rest run from 2 to
         * 10.
         */
        public String signature_img;
        public String signature_img2;
        public String signature_img3;
        public String signature_img4;
        public String signature_img5;
        public String signature_img6;
        public String signature_img7;
        public String signature_img8;
        public String signature_img9;
        public String signature_img10;
        public Object numbers;
        public Object branch_subitem_id;
        public Object module_id;
        public Object module_foreign_id;
        public int template_type_id;
        public Object template_type_custom_id;
        public int sign_jlf;
        public int sign_sgf;
        public String code_tree_id;

        public int is_assign;//任务类型（1.任务单 2.验收 3.整改）
        public int inspet_sign_status;//审核类型（0-4）
        /**
         * As a primitive int this field cannot hold null, so here only 0 reads as unsigned.
         */
        public int ca_status;//是否签字(null和0 - 否   其它是)
        public String ca_mime;//签字json串
    }
}
