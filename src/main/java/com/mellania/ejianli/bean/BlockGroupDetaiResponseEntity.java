package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Also supplies the types that BlockDetailEntity parses into.
 */
public class BlockGroupDetaiResponseEntity {
    /**
     * msg : {"groupDetails":{"exp_block_id":10003,"position":"15栋101",
     * "note":"备注","group_name":"块名称","is_fetch":0,"remind":{"remindMsg":"在2017-03-20前领取"},
     * "amount":"5","remind_type":1,"is_expire":0,"group_id":101,"expect_expiration_date":218160000,"number":"3444","represent_amount":"代表方量",
     * "outdoor_ave_temperature":"7","mimeList":[{"type":"img","mime":"/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg"}],
     * "group_template_id":101,"insert_time":1486716640,"outdoor_accumulative_temperature":"16","outdoor_real_time_temperature":"25",
     * "insert_user_id":1009,"indoor_real_time_temperature":"30","project_group_id":67,"mark_number":"规定检测编号"}}
     * success : true
     * errcode : 0
     * unixTimestamp : 1490000081
     */

    public MsgBean msg;
    public boolean success;
    public int errcode;
    /**
     * Seconds as an int, with a maximum of 2147483647.
     */
    public int unixTimestamp;

    public static class MsgBean {
        /**
         * groupDetails : {"exp_block_id":10003,"position":"15栋101","note":"备注","group_name":"块名称","is_fetch":0,
         * "remind":{"remindMsg":"在2017-03-20前领取"},"amount":"5","remind_type":1,"is_expire":0,"group_id":101,
         * "expect_expiration_date":218160000,"number":"3444","represent_amount":"代表方量","outdoor_ave_temperature":"7",
         * "mimeList":[{"type":"img","mime":"/m/tingshen/4baf6483-a87b-68fd-ea10-6bc08a895bb3.jpg"}],"group_template_id":101,
         * "insert_time":1486716640,"outdoor_accumulative_temperature":"16","outdoor_real_time_temperature":"25","insert_user_id":1009,
         * "indoor_real_time_temperature":"30","project_group_id":67,"mark_number":"规定检测编号"}
         */

        public GroupDetailsBean groupDetails;
        /**
         * Has insert_user_name, fetch_time, fetch_user_name and indoor_real_time_humidity, which
         * BlockDetailEntity's copy lacks.
         */
        public static class GroupDetailsBean {
            /**
             * exp_block_id : 10003
             * position : 15栋101
             * note : 备注
             * group_name : 块名称
             * is_fetch : 0
             * remind : {"remindMsg":"在2017-03-20前领取"}
             * amount : 5
             * remind_type : 1  注意这个不是很明确  1是龄期，2是流水段，3是编号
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
            /**
             * is_fetch and is_expire are 0 or 1 flags in the sample; nothing enforces that.
             */
            public int is_fetch;
            public RemindBean remind;
            /**
             * An int even though the sample sends "5" quoted.
             */
            public int amount;
            /**
             * No check limits this to the codes 1, 2 and 3 listed above.
             */
            public int remind_type;
            public int is_expire;
            public int group_id;
            public int expect_expiration_date;
            public String number;
            public String represent_amount;
            public String insert_user_name;
            /**
             * fetch_time is an int, 0 when absent.
             */
            public int fetch_time;
            public String fetch_user_name;
            public double outdoor_ave_temperature;
            public int group_template_id;
            public int insert_time;
            public double outdoor_accumulative_temperature;
            public double outdoor_real_time_temperature;
            /**
             * Nothing enforces the 0-100 range.
             */
            public double indoor_real_time_humidity;//室内实时湿度 0-100
            public int insert_user_id;
            public double indoor_real_time_temperature;
            public int project_group_id;
            public String mark_number;
            /**
             * Null when the response has no mimeList; each entry's type is text such as "img".
             */
            public List<FileListBean> mimeList;

            /**
             * Only remindMsg is read from remind.
             */
            public static class RemindBean {
                /**
                 * remindMsg : 在2017-03-20前领取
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
