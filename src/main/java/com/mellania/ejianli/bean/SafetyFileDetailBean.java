package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SafetyFileDetailBean implements Serializable{


    /*"mime": {
        "name": "321321",//名称
            "mime": "/attachments/safety/7738d346032041e781b52ed67b614140/",//路径
            "parent_path": "",//父路径
            "summary": "",//描述
            "user_name": "",//上传人
            "level": "2",//公开标识 共享：0，个人：1，项目组：2
            "parent_id": "7738d346032041e781b52ed67b614140",//父ID
            "file_count": "1",//文件总数量
            "insert_time": "1509080443",//时间
            "type": "0",//00:文件夹
            "project_group_id": "2b2d3dd8b4d748abae3af1a551ae7255",//项目分组ID
            "kind": "0",//分类标识
            "folder_count": "0",//文件夹数量
            "has_file": "1"
    }*/

    public MimeBean mime;

    /**
     * Counts such as file_count and folder_count are text, "1" and "0" in the sample.
     */
    public static class MimeBean implements Serializable{
        public String name;
        public String mime;
        public String parent_path;
        public String summary;
        public String user_name;
        /**
         * Per the sample: "0" shared, "1" personal, "2" project group.
         */
        public String level;
        public String parent_id;
        public String file_count;
        public String insert_time;
        /**
         * "0" marks a folder in the sample.
         */
        public String type;
        public String project_group_id;
        public String kind;
        public String folder_count;
        public String has_file;
        public String unit_id;
        public String user_id;
        public String is_file;
        public String safety_document_mime_id;

    }
}
