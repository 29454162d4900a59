package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 通用的签署bean
 */

public class GeneralSignBean implements Serializable {

    public List<CheckBean> check;

    public static class CheckBean implements Serializable {
        public String ca_user_check_id;
        public String user_id;// 签署人的id
        public String source;// 签署来源
        /**
         * Codes are strings: compare with "0", "1" or "2", not as ints.
         */
        public String check_type;// 签署类型 0 未签署 1 签署中 2 拒绝验收
        public String insert_time;

    }
}
