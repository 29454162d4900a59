/*
 * Lists StepItemBean steps together with the record-level id, name, unit name and expected finish
 * time strings.
 */
package com.mellania.ejianli.bean.cas;

import java.io.Serializable;
import java.util.List;

public class ChangeAgreeSignStepListBean implements Serializable {
    public List<StepItemBean> stepList;
    public String bqqaId;
    public String insertUnitName;
    public String name;
    public String expectFinishTime;
    public String bqqaItemId;

    public static class StepItemBean implements Serializable {
        public String stepName;
        public String stepId;
        public String stepItemId;
        public String status;
        /**
         * Executors carry only a userName here; ids are not part of this shape.
         */
        public List<ExecutorListBean> executorList;
        public String taskStepId;

        public static class ExecutorListBean implements Serializable {
            public String userName;
        }
    }
}
