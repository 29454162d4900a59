/*
 * Holds the task rows that AQYHPDFragment lists. msg.evaluates and msg.nodes share the Evaluates
 * row type, so one adapter can show either list.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluatesEntity implements Serializable {
    public Msg msg;

    public static class Msg implements Serializable {
        public List<Evaluates> evaluates;
        public List<Evaluates> nodes;

        public static class Evaluates implements Serializable {
            public String safetyDangerEvaluateId;
            public String status;
            public String dangerousTaskNodeId;
            public String submitTime;
            public String submitName;
            public String insertTime;
            public String inspectTime;
            public String inspectName;
            /**
             * The fragment opens a row with this id instead of safetyDangerEvaluateId when the
             * page's status is 5.
             */
            public String safetyDangerEvaluateDeOverdueId;
        }
    }
}
