package com.mellania.ejianli.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Two objects are equal when the id chosen by the argument's task_or_document matches this
 * object's id of the same kind.
 */
public class LinkMimes implements Serializable{

    public boolean isNet = false;
    /**
     * 项目任务id
     */
    public String project_task_id;
    /**
     * 附件id
     */
    public String task_mime_id;
    /**
     * 独立文档id
     */
    public String document_mime_id;
    /**
     * 模块id
     */
    public String module_id;
    /**
     * 关联id
     */
    public String linked_id;
    /**
     * 插入时间
     */
    public String insert_time;
    /**
     * 插入单位
     */
    public String insert_user_unit;

    /**
     * 插入单位职位
     */
    public String insert_user_post;

    /**
     * 插入单位姓名
     */
    public String insert_user_name;
    /**
     * 附件文件
     */
    public  File file;

    /**
     * task_or_document 为 "1" 时 task_mime_id 作为任务附件id 保存，否则作为独立文档id 保存
     *
     * @param task_or_document
     * @param task_mime_id
     * @param file
     */
    public LinkMimes(String task_or_document,String task_mime_id,File file){
        // task_or_document must not be null, because equals("1") is called on it here, in toString
        // and in equals.
        this.task_or_document = task_or_document;
        // Any value other than "1" stores the id as document_mime_id. equals only matches "1" or
        // "2", so any other value never compares equal, not even to itself.
        if(task_or_document.equals("1")){
            this.task_mime_id = task_mime_id;
        }else {
            this.document_mime_id = task_mime_id;
        }
        this.file = file;
    }
    /**
     * 附件文件对象
     */
    public static class File implements Serializable{
        /**
         * Only name and type are set; the other fields stay null, 0 or false.
         */
        public File(String name,String type){
            this.name = name;
            this.type = type;
        }


        public String code_name;
        public int custom_id;
        public String custom_name;
        public String document_mime_id;
        public String insert_time;
        public String mime;
        public String name;
        public String num;
        public String task_mime_id;
        public String template_type_id;
        public String type;
        public int user_id;
        public String user_name;

        public boolean checked = false;//判断 但前附件是否选中

    }

    public String task_or_document;

    /**
     * 插入单位职位
     * @return
     */
    public String getInsert_user_post() {
        // Replaces a null or empty value with "" and writes it back, so after the first call this
        // field is never null.
        if(TextUtils.isEmpty(insert_user_post)){
            insert_user_post = "";
        }
        return insert_user_post;
    }

    /**
     * 插入单位
     * @return
     */
    public String getInsert_user_unit() {
        // Behaves like getInsert_user_post: null or empty becomes "" and is stored.
        if(TextUtils.isEmpty(insert_user_unit)){
            insert_user_unit = "";
        }
        return insert_user_unit;
    }

    /**
     * 插入单位姓名
     * @return
     */
    public String getInsert_user_name() {
        // Behaves like getInsert_user_post: null or empty becomes "" and is stored.
        if(TextUtils.isEmpty(insert_user_name)){
            insert_user_name = "";
        }
        return insert_user_name;
    }

    @Override
    public String toString() {
        // Prints only the id that matches task_or_document.
        if(task_or_document.equals("1")){
            return "{task_or_document:'"+task_or_document+"', task_mime_id:'"+task_mime_id
                    +"'}";
        }else{
            return "{task_or_document:'"+task_or_document+"', document_mime_id:'"+document_mime_id+"'}";
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The branch follows obj's task_or_document, not this object's, and only that branch's id
        // is compared.
        LinkMimes linkMimes = (LinkMimes) obj;
        if(linkMimes.task_or_document.equals("1")){//如果是 任务附件
            if(linkMimes.task_mime_id.equals(this.task_mime_id)){//如果 附件id相等
                return true;
            }else{
                return false;
            }
        }else if (linkMimes.task_or_document.equals("2")){//如果是 独立文档
            if(linkMimes.document_mime_id.equals(this.document_mime_id)){//如果 独立文档id相等
                return true;
            }else{
                return false;
            }

        }else {
            return false;
        }
    }
}
