/*
 * Holds one page of integral entries with the total, page count and current page as ints.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserIntegrals implements Serializable {
    public List<Integral> integrals;
    public int totalRecorder;
    public int totalPage;
    public int curPage;

    public static class Integral implements Serializable {
        public String modular_name;
        public String weight_name;
        public String task_name;
        public String insert_time;
        public String type;
        /**
         * weight is a String, so any total needs parsing; type is a String as well.
         */
        public String weight;
    }
}
