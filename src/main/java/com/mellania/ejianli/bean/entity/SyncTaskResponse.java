package com.mellania.ejianli.bean.entity;

import java.util.List;

/**
 * One page of tasks. The sample has 13 records at pageSize 4, so totalPage is 4 (13 / 4 rounded
 * up).
 */
public class SyncTaskResponse {

    /**
     * totalRecorder : 13
     * list : [{"name":"10102","code":"123","unit_id":"1304305","user_name":"标段","status":0,"uploadTime":1528943305,"fail_cause":"","module_id":"7","title":"上传了个上传了个","type":7,"project_id":"2145","finish_dt":"","project_task_id":5244,"parent_id":"be65b3d7a9eccf6bd862df94fef1782d","section_id":1304305,"insert_time":1528943300,"confirmed_time":0,"document_mime_id":""},{"name":"1","code":"","unit_id":"1304052","user_name":"标段","status":0,"uploadTime":1528359426,"fail_cause":"11","module_id":"7","title":"测试任务","type":0,"url":"","project_id":"2145","finish_dt":"","project_task_id":5241,"parent_id":"1c1650b9c4c06ea33a1b2ea43f00a5cb","section_id":1304305,"insert_time":1528359426,"confirmed_time":0,"document_mime_id":""},{"name":"1","code":"","unit_id":"1304052","user_name":"标段","status":0,"uploadTime":1528359426,"fail_cause":"11","module_id":"7","title":"测试任务","type":0,"url":"","project_id":"2145","finish_dt":"","project_task_id":5242,"parent_id":"1c1650b9c4c06ea33a1b2ea43f00a5cb","section_id":1304305,"insert_time":1528359426,"confirmed_time":0,"document_mime_id":""},{"name":"1","code":"","unit_id":"1304052","user_name":"标段","status":0,"uploadTime":1528359426,"fail_cause":"11","module_id":"7","title":"测试任务","type":0,"url":"","project_id":"2145","finish_dt":"","project_task_id":5243,"parent_id":"1c1650b9c4c06ea33a1b2ea43f00a5cb","section_id":1304305,"insert_time":1528359426,"confirmed_time":0,"document_mime_id":""}]
     * curPage : 1
     * totalPage : 4
     * pageSize : 4
     */

    public int totalRecorder;
    public int curPage;
    public int totalPage;
    public int pageSize;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * name : 10102
         * code : 123
         * unit_id : 1304305
         * user_name : 标段
         * status : 0
         * uploadTime : 1528943305
         * fail_cause :
         * module_id : 7
         * title : 上传了个上传了个
         * type : 7
         * project_id : 2145
         * finish_dt :
         * project_task_id : 5244
         * parent_id : be65b3d7a9eccf6bd862df94fef1782d
         * section_id : 1304305
         * insert_time : 1528943300
         * confirmed_time : 0
         * document_mime_id :
         */

        public String name;
        /**
         * code_name, address, num, and the meeting and notice ids are not in the sample and stay
         * null unless set.
         */
        public String code_name;
        public String address;
        public String recive_unit_name;              //接收文号
        public String num;                           //文号
        public String fail_cause;
        public int status;               //同步状态   -- 0 未同步 ,1 等待同步  ,2同步中 ,3同步成功 ,4失败
        public int upload_time;          //上传时间
        public int type;               //任务类型 -- 309文件
        public String title;
        public String mime;
        public int section_id;       //标段id
        public String user_name;     //标段名称
        /**
         * insert_time is text here while upload_time is an int. Sample values are epoch seconds
         * such as 1528943300.
         */
        public String insert_time;
        /**
         * Compare as strings; the sample value is a 32-character hex string.
         */
        public String parent_id;   //计划id
        public int project_task_id;
        public String meeting_id;    //会议id     --
        public int project_id;
        public String meeting_room_id;    //会议室id   --
        public String notice_id;        //通知单id
        /**
         * Not among the sample keys; it starts false for each row.
         */
        public boolean selected;
        public int confirmed_time;             //完成时间
        public String finish_dt;
        public String document_mime_id;  //文件的document_mime_id
        public String speciatyName;
        /**
         * speciatyName and speciaty_code_id are not in the sample; they stay null and 0 unless
         * set.
         */
        public int speciaty_code_id;
    }
}
