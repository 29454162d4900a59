/*
 * Describes one evaluation: an errcode beside a msg that wraps the evaluate record, with its text
 * fields and its list of nodes. Each node can carry a NodeBean from EvaluateNodeInfoDetailEntity
 * and a flat list of that type's child nodes in datasShow, so this type depends on that file's
 * nested classes.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateInfoEntity implements Serializable {
    public int errcode;
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public EvaluateBean evaluate;

        public static class EvaluateBean implements Serializable {
            public String status;
            public String dangerousTaskNodeId;
            public String safetyDangerEvaluateId;
            public String nodeName;
            public String projectGroupName;
            public String submitName;
            public String submitSign;
            public String inspectSign;
            public String inspectRemarks;
            public String submitTime;
            public String insertTime;
            public List<NodesBean> nodes;

            public static class NodesBean implements Serializable {
                public String safetyDangerEvaluateId;
                public String safetyDangerEvaluateNodeId;
                /**
                 * Reuses the detail entity's NodeBean type, so any change to that class changes
                 * what this field holds.
                 */
                public EvaluateNodeInfoDetailEntity.MsgBean.NodeBean nodeBean;
                public List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean> datasShow;
                public String name;
                public int isDanger;
                public int sort;
            }
        }
    }
}
