/*
 * Holds one page of danger summaries together with paging counters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetjtSafetyDangers implements Serializable {
    /**
     * totalPage, curPage and totalRecorder are primitive ints that read 0 when absent, so an unset
     * count looks like a real zero.
     */
    public int totalPage;
    public int curPage;
    public List<Danger> dangers;
    public int totalRecorder;

    public static class Danger implements Serializable {
        public String safety_danger_id;
        public String originate_unit_name;
        public String type_name;
        public String title;
        public String duty_user_name;
        public String originate_time;
    }
}
