package com.mellania.ejianli.bean.entity;

import java.util.List;

/**
 * One page of records plus paging counters. In the sample, 7 records at pageSize 10 give totalPage
 * 1.
 */
public class SyncNotifyInstructResponseEntity {

    /**
     * totalRecorder : 7
     * list : [{"output_time":"2018-05-14 15:02:02","number":"12344","unit_name":"标段","name":"通知2","status":"完成","fail_cause":"11","recive_unit_name":"标段","upload_time":"2018-05-14 15:15:01","notice_directive_id":195,"notice_directive_status":0},{"output_time":"2018-05-09 11:50:47","number":"003","unit_name":"标段","name":"哈哈哈哈","status":"完成","fail_cause":"11","recive_unit_name":"标段","upload_time":"2018-05-14 12:50:53","notice_directive_id":194,"notice_directive_status":0},{"output_time":"2018-05-22 10:07:50","number":"444","unit_name":"标段","name":"法律和刊发了","status":"完成","fail_cause":"11","recive_unit_name":"标段","upload_time":"2018-05-11 18:28:00","notice_directive_id":193,"notice_directive_status":-1},{"output_time":"2018-05-30 11:48:37","number":"c bvff","unit_name":"标段","name":"c 临时维建设 v乙烯 c ","status":"完成","fail_cause":"11","recive_unit_name":"标段","upload_time":"2018-05-10 17:15:49","notice_directive_id":192,"notice_directive_status":0},{"output_time":"2018-05-02 18:43:19","number":"鸭肉管af","unit_name":"标段","name":"安法国额","status":"完成","fail_cause":"11","recive_unit_name":"标段","upload_time":"2018-05-10 17:09:59","notice_directive_id":191,"notice_directive_status":0},{"output_time":"2018-05-08 00:23:00","number":"阿卡个","unit_name":"标段","name":"调解","status":"完成","fail_cause":"11","recive_unit_name":"标段","upload_time":"2018-05-10 15:28:38","notice_directive_id":190,"notice_directive_status":-1},{"output_time":"2018-05-09 01:18:00","number":"1","unit_name":"标段","name":"示例","status":"完成","fail_cause":"11","recive_unit_name":"标段","upload_time":"2018-05-10 13:26:47","notice_directive_id":189,"notice_directive_status":0}]
     * curPage : 1
     * totalPage : 1
     * pageSize : 10
     */

    public int totalRecorder;
    /**
     * The sample has curPage 1 as the first page, not 0.
     */
    public int curPage;
    public int totalPage;
    public int pageSize;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * output_time : 2018-05-14 15:02:02
         * number : 12344
         * unit_name : 标段
         * name : 通知2
         * status : 完成
         * fail_cause : 11
         * recive_unit_name : 标段
         * upload_time : 2018-05-14 15:15:01
         * notice_directive_id : 195
         * notice_directive_status : 0
         */

        public String outputTime;
        public String unitName;
        public String name;
        //0未同步,1等待同步,2同步中,3同步成功,4同步失败

        public int status;
        public String failCause;
        public String receiveUnitName;
        public String uploadTime;
        public int noticeDirectiveId;
        /**
         * Sample values are 0 and -1. The int default when unset is 0.
         */
        public int noticeDirectiveStatus;
        /**
         * Not among the sample keys; it starts false for every new row.
         */
        public boolean selected;
    }
}
