package com.mellania.ejianli.bean;

import java.util.List;

/**
 * 期望块号
 */

public class ExpBlockListEntity {

    /**
     * errcode : 0
     * msg : {"curPage":1,"totalPage":1,"totalRecorder":6,"expBlockList":[{"insert_time":1541751042714,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-03-10","position":"","exp_block_id":681},{"insert_time":1542791693995,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-10-31","position":"SOFT TTT 软件测试第6天","exp_block_id":717},{"insert_time":1542791693996,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-10-31","position":"SOFT TTT 软件测试第7天","exp_block_id":718},{"insert_time":1542791693997,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-11-01","position":"SOFT TTT 软件测试第28天","exp_block_id":721},{"insert_time":1542791693997,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-11-02","position":"SOFT TTT 软件测试第9天","exp_block_id":723},{"insert_time":1541751042715,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-04-09","position":"","exp_block_id":682}]}
     * unixTimestamp : 1550037939
     * success : true
     */

    public int errcode;
    public MsgBean msg;
    /**
     * The value is in seconds and fits in int: the sample 1550037939 is below 2147483647, the int
     * maximum.
     */
    public int unixTimestamp;
    public boolean success;

    public static class MsgBean {
        /**
         * curPage : 1
         * totalPage : 1
         * totalRecorder : 6
         * expBlockList : [{"insert_time":1541751042714,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-03-10","position":"","exp_block_id":681},{"insert_time":1542791693995,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-10-31","position":"SOFT TTT 软件测试第6天","exp_block_id":717},{"insert_time":1542791693996,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-10-31","position":"SOFT TTT 软件测试第7天","exp_block_id":718},{"insert_time":1542791693997,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-11-01","position":"SOFT TTT 软件测试第28天","exp_block_id":721},{"insert_time":1542791693997,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-11-02","position":"SOFT TTT 软件测试第9天","exp_block_id":723},{"insert_time":1541751042715,"group_id":258,"group_template_id":"","expect_expiration_date":"2016-04-09","position":"","exp_block_id":682}]
         */

        public int curPage;
        /**
         * In the sample, totalRecorder 6 matches the six entries on one page (curPage 1, totalPage
         * 1).
         */
        public int totalPage;
        public int totalRecorder;
        public List<ExpBlockListBean> expBlockList;

        public static class ExpBlockListBean {
            /**
             * insert_time : 1541751042714
             * group_id : 258
             * group_template_id :
             * expect_expiration_date : 2016-03-10
             * position :
             * exp_block_id : 681
             */

            public long insert_time;
            public int group_id;
            /**
             * group_template_id and position can be empty strings rather than null, as in the
             * sample, so check isEmpty as well as null.
             */
            public String group_template_id;
            /**
             * A yyyy-MM-dd string such as 2016-03-10, not a parsed date.
             */
            public String expect_expiration_date;
            public String position;
            /**
             * An int, so a missing id reads 0.
             */
            public int exp_block_id;
        }
    }
}
