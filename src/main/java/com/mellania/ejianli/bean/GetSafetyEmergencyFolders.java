package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSafetyEmergencyFolders implements Serializable {

    public List<Folder> folders;

    public class Folder implements Serializable {
        /**
         * folder_level : 文件夹级别
         * file_count : 文件个数
         * safety_emergency_folder_id : 文件夹id
         * folder_name : 文件夹名字
         * pid : 如果有pid代表他是在上级文件夹的子文件夹
         * folders : []
         * parent_folder :	父文件 没有pid时,此字段为null
         */

        public int folder_level;
        /**
         * file_count is a String here, unlike the int in the other folder classes, so parse it
         * before counting.
         */
        public String file_count;
        public String safety_emergency_folder_id;
        public String folder_name;
        public String has_file;
        public String pid;
        public List<Folder> folders;
        public Folder parent_folder;
        public boolean isExpanded;


        /**
         * Expanding sets only this folder. Collapsing also closes every descendant through
         * folders. E.g. collapse A while child B is open, and both become false. Expanding A again
         * reopens only A.
         */
        public void setExpand(boolean expand) {
            isExpanded = expand;
            if (!expand) {
                if (folders != null && folders.size() > 0) {
                    for (Folder childTree : folders) {
                        childTree.setExpand(expand);
                    }
                }
            }
        }


    }
}
