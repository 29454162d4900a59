package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged result: curPage and totalPage locate this page, and totalRecorder counts records across
 * all pages. delayNodeCount is text, unlike the int counters beside it.
 */
public class GetSmDelayTask implements Serializable {
    public int totalRecorder;
    public int totalPage;
    public int curPage;
    public String delayNodeCount;

    public List<DelayNodeBean> delayNodeList;
    /**
     * Non-static inner class, so each instance refers to an enclosing GetSmDelayTask, and Java
     * serialization writes that object along with it.
     */
    public class DelayNodeBean implements Serializable{
        public String smId;
        public String fileId;
        public String fileName;
        public String taskName;
        public String number;
        public String beforDay;
        public String startDate;
        public String endDate;
        public String type;
        public String userId;
        public String percentageWorkComplete;
        public int is_warning;
        public int early_day;
    }

    public List<Task> fileList;
    /**
     * Holds snake_case and camelCase copies of several values (file_id and fileId, end_date and
     * endDate), and nothing here keeps each pair in step.
     */
    public class Task implements Serializable{
        public String sm_id;
        public String task_name;
        public String number;
        public String befor_day;
        public String end_date;
        public String type;
        public String file_id;
        public String file_name;
        public String bimModelId;

        public String insertTime;
        public String userId;
        public String userName;
        public String fileId;
        public String fileName;
        public String startDate;
        public String endDate;
        public String unitName;
        public String warningCount;
        /**
         * Selection state, false until set.
         */
        public boolean isSelect=false;
    }


}
