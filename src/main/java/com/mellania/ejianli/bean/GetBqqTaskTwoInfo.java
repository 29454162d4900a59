/*
 * Holds one Task aggregate: numeric flags as ints, the applicant's request details, files and
 * apply files, the taskUser executor record and an account summary. Every nested type implements
 * Serializable, so serializing a GetBqqTaskTwoInfo walks the whole graph; the lists must hold
 * serializable implementations for that to succeed.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetBqqTaskTwoInfo implements Serializable {
    public Task task;

    public static class Task implements Serializable {
        /**
         * task_assign, status, critical, finish_post and has_history are ints, so an absent value
         * reads 0 and cannot be told apart from a real 0.
         */
        public int task_assign;
        public String post2;
        public String post2_unit_id;
        public int status;
        public String applicant;
        public TaskExcuter taskUser;
        public String applicant_unit_name;
        public String apply_cost_name;
        public String apply_time;
        public String apply_money;
        public String apply_comment;
        public String result;
        public List<File> files;
        /**
         * ApplyFile and File below declare identical fields yet are distinct types, so a File
         * cannot go into applyFiles without copying its fields.
         */
        public List<ApplyFile> applyFiles;
        public int critical;
        public int finish_post;
        public Account account;
        public String post1;
        public int has_history;

        public static class Account implements Serializable {
            public String main_name;
            public String time;
            public String number;
            public String specialty1_name;
            public String specialty2_name;
            public String unit_name;
            /**
             * Amounts and page_size stay Strings here; arithmetic needs parsing, which fails on
             * null or non-numeric text.
             */
            public String page_size;
            public String cause;
            public String summary;
            public String estimated_amount;
            public String settlement_amount;
        }

        public static class ApplyFile implements Serializable {
            public String mime;
            public String name;
            public String bqq_task_mime_id;
            public String bqq_task_id;
            public String insert_time;
            public int type;
        }

        public static class File implements Serializable {
            public String mime;
            public String name;
            public String bqq_task_mime_id;
            public String bqq_task_id;
            public String insert_time;
            public int type;
        }

        public static class TaskExcuter implements Serializable {
            public AssignerBean assigner;
            public String executor_id;
            public String bqq_task_user_id;
            public String reject_reason;
            public String assign_desc;
            public String executor_name;
            public String executor_title;
            /**
             * An int here, while GetBqqTaskUserInfo keeps is_finish as a String.
             */
            public int is_finish;
            public String finish_time;
            public String assign_time;
            public String content;
            /**
             * File resolves to TaskExcuter.File, which shadows Task.File inside this class and
             * carries only mime, name and bqq_task_mime_id.
             */
            public List<File> files;
            public String user_id;

            public static class AssignerBean implements Serializable {
                public String user_id;
                public String user_name;
            }

            public static class File implements Serializable {
                public String mime;
                public String name;
                public String bqq_task_mime_id;
            }
        }
    }
}
