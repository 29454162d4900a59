package com.mellania.ejianli.ui.contract.entity;

import java.util.List;

/**
 * 动态报清的实体
 */
public class HtDynamicBqqDetailsEntity {

    /**
     * msg : {"reason":"模拟费","project_group_id":62,"dynamic_bqq_id":7,"bqq_number":"","adjust_amount":"1.00",
     * "confirm_time":"1554307183000","mimes":[{"insert_user_id":57,"mime_id":369,"mime":"resources/thumbnail/
     * vbnet/2019-04-01/0a29cd0189e945612182f2ab01f186bd.JPEG","type":1,"dynamic_bqq_id":7,
     * "name":"AgreeRecord20190403110517876","insert_time":1554261804000},{"insert_user_id":57,
     * "mime_id":370,"mime":"resources/thumbnail/vbnet/2019-04-01/3a7166136ab5d85d5d6ea0d2f8fd7cae.JPEG",
     * "type":1,"dynamic_bqq_id":7,"name":"AgreeRecord20190403110517876","insert_time":1554261804000}],
     * "bqq_name":"动态报清3","apply_money":"12.45"}
     * errcode : 0
     */

    public MsgBean msg;
    public int errcode;

    /**
     * Amounts such as apply_money "12.45" and adjust_amount "1.00" arrive as decimal strings.
     * Parse them with BigDecimal to keep cents exact.
     */
    public static class MsgBean {
        /**
         * reason : 模拟费
         * project_group_id : 62
         * dynamic_bqq_id : 7
         * bqq_number :
         * adjust_amount : 1.00
         * confirm_time : 1554307183000
         * mimes : [{"insert_user_id":57,"mime_id":369,"mime":"resources/thumbnail/vbnet/2019-04-01/0a29cd0189e945612182f2ab01f186bd.JPEG","type":1,"dynamic_bqq_id":7,"name":"AgreeRecord20190403110517876","insert_time":1554261804000},{"insert_user_id":57,"mime_id":370,"mime":"resources/thumbnail/vbnet/2019-04-01/3a7166136ab5d85d5d6ea0d2f8fd7cae.JPEG","type":1,"dynamic_bqq_id":7,"name":"AgreeRecord20190403110517876","insert_time":1554261804000}]
         * bqq_name : 动态报清3
         * apply_money : 12.45
         */


//        动态报清

        public String bqq_name;
        public String reason;
        public String apply_money;

        /**
         * These fields do not appear in the sample and stay null when the response omits them.
         */
        public String bqq_specialty_name;
        public String bqq_type_name;
        public String technology_doc_confirm_time;
        public String cost_doc_confirm_time;
        public String bqq_number;
        public String adjust_amount;
        public String confirmation_money;

        public int project_group_id;
        public int dynamic_bqq_id;

        /**
         * Millisecond timestamp kept as text, e.g. "1554307183000".
         */
        public String confirm_time;
        /**
         * insert_user_id : 57
         * mime_id : 369
         * mime : resources/thumbnail/vbnet/2019-04-01/0a29cd0189e945612182f2ab01f186bd.JPEG
         * type : 1
         * dynamic_bqq_id : 7
         * name : AgreeRecord20190403110517876
         * insert_time : 1554261804000
         */

        public List<MimesBean> mimes;

        /**
         * One attachment of this record. dynamic_bqq_id points back to the parent record.
         */
        public static class MimesBean {
            public int insert_user_id;
            public int mime_id;
            public String mime;
            public int type;
            public int dynamic_bqq_id;
            public String name;
            public long insert_time;
        }
    }
}
