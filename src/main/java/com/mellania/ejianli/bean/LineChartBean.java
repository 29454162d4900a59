package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class LineChartBean implements Serializable {

    public String color;
    public List<ChartBean> chartBeanList;


    public static class ChartBean implements Serializable{
        /**
         * Coordinates are strings; parse them before plotting or scaling.
         */
        public String x,y;
        public String isCircle;
    }
}
