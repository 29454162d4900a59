package com.mellania.ejianli.ui.ebim.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for a file list; the field names mirror the response keys.
 */
public class SmBimFileListEntity {

    public MsgBean msg;
    public int errcode;

    public static class MsgBean {

        public List<FileListBean> fileList;

        public static class FileListBean {
            public String actual_end;
            public String actual_start;

            public BimInfoBean bimInfo;
            public String bim_component_id;
            public String bim_component_names;
            public String bim_model_id;
            public String bim_model_name;
            public String bim_pic;
            public String bim_type;
            public String delete_time;
            public String delete_user;
            /**
             * start_date, end_date and insert_time are int, so their values must fit in int, while
             * actual_start and actual_end stay String.
             */
            public int end_date;
            public String file_id;
            public String file_name;
            public int insert_time;
            public String is_delay;
            public int is_delete;
            public int is_private;
            public int is_standard;
            public int month;
            public int no_completed;
            public String notes;
            public int project_group_id;
            public String project_id;
            public int quarter;
            public int start_date;
            public String status;
            public int task_count;
            public int type;
            public int unit_id;
            public String unit_name;
            public String user_id;
            public String user_name;
            public int week;
            public int year;

            /**
             * Same keys as PatrolBimListEntity's BimInfoBean, but a separate type, so the two are
             * not interchangeable.
             */
            public static class BimInfoBean implements Serializable {
                public String bim_model_name;
                public String bim_type;
                public String uuid;

            }
        }
    }
}
