/*
 * Holds one TaskUser record with String details, its own FilesBean attachments and an imgs list
 * typed by ImageBean from GetMonthlyExecuteBean.Task.
 */
package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.GetMonthlyExecuteBean.Task.ImageBean;
import java.io.Serializable;
import java.util.List;

public class GetMonthlyChildrenBean implements Serializable {
    public TaskUser taskUser;

    public static class TaskUser implements Serializable {
        public String main_name;
        public String task_name;
        public String executor_name;
        public String assign_desc;
        public String is_finish;
        public String post1;
        public String executor_id;
        public List<FilesBean> files;
        public String child_history;
        public String monthly_price_task_user_id;
        public String content;
        /**
         * Changing or moving ImageBean in GetMonthlyExecuteBean changes this type too, and
         * serializing a TaskUser with images also requires ImageBean to be Serializable.
         */
        public List<ImageBean> imgs;

        public static class FilesBean implements Serializable {
            public String checked;
            public String monthly_price_task_mime_id;
            public String name;
            public String mime;
            public String type;
        }
    }
}
