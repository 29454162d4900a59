package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a single TaskEntity; task is null until set.
 */
public class ConstructionDetailInfo implements Serializable {

    public TaskEntity task;

    public static class TaskEntity implements Serializable{

        public int task_status;
        public String finish_time;
        public String name;
        public String reject_reason;
        public String assign_time;
        public String is_custom;
        public int executor;
        public String expect_time;
        public String update_time;
        public String executor_name;
        public String executor_title;
        public int assigner;
        public String assign_comment;
        public String assigner_name;
        public String code_name;
        public String app_const_custom_item_id;
        public int project_group_id;
        public String executor_pic;
        public String executor_unit_name;
        public int assign_count;
        public int app_const_task_id;
        public String app_const_item_id;
        public String confirm_time;
        public String reject_time;
        public int confirm_count;
        public String result;
        /**
         * files and multiFiles share the element type FilesEntity. replyFiles uses
         * ReplyFilesEntity, which has no thumbnail field.
         */
        public List<FilesEntity> files;
        public List<FilesEntity> multiFiles;
        public List<ReplyFilesEntity> replyFiles;

        public static class FilesEntity implements Serializable{

            public int app_const_mime_id;
            public int type;
            public int user_id;
            public int is_reply;
            public String app_const_task_id;
            public String insert_time;
            public String mime;

            public String name;

            public String template_type_name;

            public String thumbnail;

            /**
             * Each entry gets its own FileInfos at construction, so mFileInfos is non-null unless
             * it is reassigned.
             */
            public FileInfos mFileInfos=new FileInfos();

            public boolean isGuidang=false;

            /**
             * The four name and id Strings start as "" rather than null.
             */
            public String branch_subitem_name="";

            public String template_type_id="";

            public String template_type_custom_id="";

            public String branch_subitem_id ="";

            /**
             * Equality rests on mime alone. Entries with the same mime are equal whatever their
             * ids or names, so List.contains, indexOf and remove match by mime.
             */
            @Override
            public boolean equals(Object o) {
                if (o instanceof FilesEntity) {
                    FilesEntity item = (FilesEntity) o;
                    return mime.equals(item.mime);

                }
                return false;
            }
        }

        public static class FileInfos implements Serializable{
            @Override
            public String toString() {
                // Values are quoted but not escaped, and null fields print as 'null'. For example,
                // fileName "a.pdf" with the rest unset gives {fileName:'a.pdf',
                // template_type_id:'null', branch_subitem_id:'null',
                // template_type_custom_id:'null'}.
                return "{" +
                        "fileName:'" + fileName + '\'' +
                        ", template_type_id:'" + template_type_id + '\'' +
                        ", branch_subitem_id:'" +branch_subitem_id + '\'' +
                        ", template_type_custom_id:'" +template_type_custom_id + '\'' +
                        '}';
            }

            public String fileName;

            public String template_type_id;

            public String branch_subitem_id;

            public String template_type_custom_id;
        }

        public static class ReplyFilesEntity implements Serializable{

            public int app_const_mime_id;
            public int user_id;
            public int is_reply;
            public String app_const_task_id;
            public String insert_time;
            public String mime;
            public String name;
            public String template_type_name;
            public int type;

            public boolean isGuidang=false;

            public FileInfos mFileInfos=new FileInfos();

            public String branch_subitem_name="";

            public String template_type_id="";

            public String template_type_custom_id="";

            public String branch_subitem_id ="";

            /**
             * Same mime-only equality as FilesEntity. A ReplyFilesEntity never equals a
             * FilesEntity, since the instanceof check fails.
             */
            @Override
            public boolean equals(Object o) {
                if (o instanceof ReplyFilesEntity) {
                    ReplyFilesEntity item = (ReplyFilesEntity) o;
                    return mime.equals(item.mime);
                }
                return false;
            }
        }

    }
}
