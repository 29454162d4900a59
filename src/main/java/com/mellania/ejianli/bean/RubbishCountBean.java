package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RubbishCountBean implements Serializable {


    public List<StatisticBean> statistics;

    /**
     * weight is numeric text; parse before summing.
     */
    public static class StatisticBean implements Serializable {
        public String type_name;
        public String weight;
    }
}
