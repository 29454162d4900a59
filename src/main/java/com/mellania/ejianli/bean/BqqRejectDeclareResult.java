/*
 * Holds a list of Declare rows whose money, time and result values are all strings, read straight
 * from the public fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BqqRejectDeclareResult implements Serializable {
    public List<Declare> applys;

    public static class Declare implements Serializable {
        public String bqq_task_id;
        public String apply_time;
        public String apply_money;
        public String result;
    }
}
