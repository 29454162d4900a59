/*
 * Holds one Task with its status strings, four task_post strings, an int finish_post and a list of
 * MyFile entries; no getters exist, so fields are read directly.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BqqTaskTwoInfo implements Serializable {
    public Task task;

    public static class Task implements Serializable {
        public List<MyFile> files;
        public int finish_post;
        public String task_post1;
        public String status;
        public String is_upload_finish;
        public String task_post2;
        public String task_post3;
        public String task_post4;

        public static class MyFile implements Serializable {
            /**
             * type is an int, while the other MyFile fields, including the four sign values, are
             * strings that default to null.
             */
            public int type;
            public String name;
            public String insert_time;
            public String bqq_task_mime_id;
            public String sign0;
            public String sign1;
            public String sign2;
            public String sign3;
            public String mime;
        }
    }
}
