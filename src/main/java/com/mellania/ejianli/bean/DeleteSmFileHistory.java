package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 漫诉删除历史记录
 */
public class DeleteSmFileHistory implements Serializable {

    public List<FileHistory> fileHistory;

    /**
     * Non-static inner class, so it needs an enclosing DeleteSmFileHistory instance.
     */
    public class FileHistory implements Serializable{
        public String file_id;
        public String unit_name;
        public String file_name;
        public String up_user_id;
        public String up_user_name;
        public String bim_model_id;
        public String insert_time;
        public String delete_time;
        public String delete_user_name;
        public String start_date;
        public String end_date;
    }
}
