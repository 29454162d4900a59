package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:文档签阅的详情实体类
 */
public class DocumentMimeDetailBean implements Serializable {

    public DocumentMimeBean documentMime;

    /**
     * Non-static inner class: each instance needs an enclosing DocumentMimeDetailBean. Java
     * serialization writes that enclosing object as well.
     */
    public class DocumentMimeBean implements Serializable{
        public String code_tree_id;
        public String num;
        public String insert_time;
        public String user_name;
        public String mime;
        public String template_type_custom_id;
        public String code_name;
        public String project_name;
        public String user_id;
        public String template_type_full_name;
        public String project_id;
        public String name;//检验批下面的 名字
        public String branch_subitem_full_name;
        public String project_group_id;
        public String document_mime_id;
        public String template_type_id;
        /**
         * type is a string code, so compare it with equals and not as a number.
         */
        public String type;//1图纸圈阅, 2表单圈阅, 3水印, 4水印签字
        public String branch_subitem_id;
    }
}
