package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class CheckCountBean implements Serializable {

    public List<ResultBean> result;

    public static class ResultBean implements Serializable {

        public String patrol_type_id;
        public String patrol_type_name;
        /**
         * The count is text; parse it before summing, or "1" + "2" gives "12".
         */
        public String count;
    }
}
