/*
 * Holds a list of count entries, each pairing an int task_status with a count.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmFileTaskCount implements Serializable {
    public List<CountListBean> countList;

    public static class CountListBean implements Serializable {
        /**
         * Stored as a String, so summing counts needs parsing first.
         */
        public String count;
        public int task_status;
    }
}
