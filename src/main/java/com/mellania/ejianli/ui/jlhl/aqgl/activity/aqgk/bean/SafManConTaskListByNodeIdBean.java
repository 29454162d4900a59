package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean;

import java.util.List;

/**
 * 根据nodeid查询安全管控任务列表
 * */
public class SafManConTaskListByNodeIdBean {

    /**
     * unixTimestamp : 1611021668409
     * errorMsg :
     * errcode : 0
     * success : true
     */

    public MsgBean msg;
    public String unixTimestamp;
    public String errorMsg;
    public int errcode;
    public boolean success;

    /**
     * The sample above describes one taskList entry, not MsgBean itself.
     */
    public static class MsgBean {
        /**
         * nodeId : c52bbcae-6df7-4825-90c0-1c18c0211ad7
         * taskId : 0898227d-8baa-4414-8fe0-3d7265c81af0
         * status : 5
         * insertUnitId : 5937781c-ec79-4fd3-a004-d580604c11de
         * insertUserId : 53a26f82-ee2d-4c44-a417-42342b835881
         * insertTime : 1606810399940
         * ca_status : null
         * ytdocs_table_file_id : afe9e452791b5d3f2c21b4034878e29d
         * ytdocsTableFileId : afe9e452791b5d3f2c21b4034878e29d
         */

        public List<TaskListBean> taskList;

        /**
         * A different class from SafManConTaskListBean's TaskListBean and not Serializable. The
         * two cannot be swapped.
         */
        public static class TaskListBean {
            public String nodeId;
            public String taskId;
            public String status;
            public String desc;
            public String insertUnitId;
            public String insertUserId;
            public String insertTime;
            public String insertUnitName;
            public String insertUserName;
            public String nodeName;
            /**
             * May arrive null, as the sample shows.
             */
            public String ca_status;
            public String tableEditorUrl;
            /**
             * Both spellings may carry the same value, as in the sample.
             */
            public String ytdocs_table_file_id;
            public String ytdocsTableFileId;
        }
    }
}
