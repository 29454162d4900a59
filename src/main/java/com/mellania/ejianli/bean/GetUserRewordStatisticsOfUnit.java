/*
 * Holds per-user statistics with picture, name and total_amount, plus an overall total; amounts
 * are Strings and nothing here checks that total matches the entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserRewordStatisticsOfUnit implements Serializable {
    public List<Statistic> statistics;
    public String total;

    public static class Statistic implements Serializable {
        public String user_pic;
        public String user_name;
        public String total_amount;
    }
}
