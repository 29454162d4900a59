package com.mellania.ejianli.bean;

import java.util.List;

/**
 * msg is typed with BlockGroupDetaiResponseEntity.MsgBean, so parsed data lands in that file's
 * classes, and changes there change what this one reads.
 */
public class BlockDetailEntity {

    /**
     * msg : {"groupDetails":{"exp_block_id":10003,"position":"15栋101","note":"备注","group_name":"块名称","is_fetch":0,"remind":{"remindMsg":"在2017-03-20前领取","min_date":1489763040000},"amount":5,"remind_type":1,"is_expire":0,"group_id":101,"expect_expiration_date":218160000,"number":"3444","represent_amount":"代表方量","outdoor_ave_temperature":"7","mimeList":[{"type":"img","mime":"/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg"}],"group_template_id":101,"insert_time":1486716640,"outdoor_accumulative_temperature":"16","outdoor_real_time_temperature":"25","insert_user_id":1009,"indoor_real_time_temperature":"30","project_group_id":67,"mark_number":"规定检测编号"}}
     * success : true
     * errcode : 0
     * unixTimestamp : 1490000081
     */

    public BlockGroupDetaiResponseEntity.MsgBean msg;
    public boolean success;
    public int errcode;
    /**
     * Whole seconds, e.g. 1490000081; an int tops out at 2147483647.
     */
    public int unixTimestamp;

    /**
     * Its groupDetails field also points at BlockGroupDetaiResponseEntity's nested type.
     */
    public static class MsgBean {
        /**
         * groupDetails : {"exp_block_id":10003,"position":"15栋101","note":"备注","group_name":"块名称","is_fetch":0,"remind":{"remindMsg":"在2017-03-20前领取","min_date":1489763040000},"amount":5,"remind_type":1,"is_expire":0,"group_id":101,"expect_expiration_date":218160000,"number":"3444","represent_amount":"代表方量","outdoor_ave_temperature":"7","mimeList":[{"type":"img","mime":"/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg"}],"group_template_id":101,"insert_time":1486716640,"outdoor_accumulative_temperature":"16","outdoor_real_time_temperature":"25","insert_user_id":1009,"indoor_real_time_temperature":"30","project_group_id":67,"mark_number":"规定检测编号"}
         */

        public BlockGroupDetaiResponseEntity.MsgBean.GroupDetailsBean groupDetails;

        /**
         * remind and mimeList also use the nested types from BlockGroupDetaiResponseEntity.
         */
        public static class GroupDetailsBean {
            /**
             * exp_block_id : 10003
             * position : 15栋101
             * note : 备注
             * group_name : 块名称
             * is_fetch : 0
             * remind : {"remindMsg":"在2017-03-20前领取","min_date":1489763040000}
             * amount : 5
             * remind_type : 1
             * is_expire : 0
             * group_id : 101
             * expect_expiration_date : 218160000
             * number : 3444
             * represent_amount : 代表方量
             * outdoor_ave_temperature : 7
             * mimeList : [{"type":"img","mime":"/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg"}]
             * group_template_id : 101
             * insert_time : 1486716640
             * outdoor_accumulative_temperature : 16
             * outdoor_real_time_temperature : 25
             * insert_user_id : 1009
             * indoor_real_time_temperature : 30
             * project_group_id : 67
             * mark_number : 规定检测编号
             */

            public int exp_block_id;
            public String position;
            public String note;
            public String group_name;
            public int is_fetch;
            public BlockGroupDetaiResponseEntity.MsgBean.GroupDetailsBean.RemindBean remind;
            /**
             * An int, so a count must be whole.
             */
            public int amount;
            public int remind_type;
            public int is_expire;
            public int group_id;
            public int expect_expiration_date;
            public String number;
            public String represent_amount;
            /**
             * The four temperatures are doubles while the sample sends them quoted, e.g. "7", so
             * that text has to be numeric to fit.
             */
            public double outdoor_ave_temperature;
            public int group_template_id;
            /**
             * Seconds, e.g. 1486716640, which fits in an int.
             */
            public int insert_time;
            public double outdoor_accumulative_temperature;
            public double outdoor_real_time_temperature;
            public int insert_user_id;
            public double indoor_real_time_temperature;
            public int project_group_id;
            public String mark_number;
            public List<BlockGroupDetaiResponseEntity.MsgBean.GroupDetailsBean.FileListBean> mimeList;

            /**
             * Keeps only remindMsg; the sample's min_date of 1489763040000 is not mapped and
             * exceeds the int maximum of 2147483647, so it would need a long.
             */
            public static class RemindBean {
                /**
                 * remindMsg : 在2017-03-20前领取
                 * min_date : 1489763040000
                 */

                public String remindMsg;
            }

            public static class FileListBean {
                /**
                 * type : img
                 * mime : /m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg
                 */

                public String type;
                public String mime;
            }
        }
    }
}
