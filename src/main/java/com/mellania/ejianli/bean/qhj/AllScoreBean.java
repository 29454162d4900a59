package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class AllScoreBean implements Serializable {

    public List<ResultScoreBean> result;

    public static class ResultScoreBean implements Serializable {

        public String grade;
        public String grade_number;
        public String project_group_name;
        public String project_number;
        /**
         * Scores are text, and as strings "9" sorts after "10", so parse them before comparing.
         */
        public String avg_score;
        public String number;
    }
}
