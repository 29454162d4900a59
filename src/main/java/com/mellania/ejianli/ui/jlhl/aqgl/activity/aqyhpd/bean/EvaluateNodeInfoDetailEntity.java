/*
 * Holds the detail of one node: msg.node with its name, remarks, attached mimes and a tree of
 * child NodesBean. The child type nests itself through nodes, so the tree has no fixed depth.
 * EvaluateInfoEntity reuses both NodeBean and this child type.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean;

import com.mellania.ejianli.bean.DefineFile;
import java.io.Serializable;
import java.util.List;

public class EvaluateNodeInfoDetailEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public NodeBean node;

        public static class NodeBean implements Serializable {
            public String safetyDangerEvaluateItemId;
            public int sort;
            public List<NodesBean> nodes;
            public List<MimesBean> mimes;
            public String remarks;
            public String name;
            public String parentId;

            public static class NodesBean implements Serializable {
                public String level;
                public int viewType;
                public String name;
                public int level2Position;
                public int chose;
                public String remarks;
                /**
                 * isDanger is a String here, while EvaluateInfoEntity's node keeps isDanger as an
                 * int, so values from the two types cannot be compared directly.
                 */
                public String isDanger;
                public int level3Position;
                public List<NodesBean> nodes;
                public String node_parent_id;
                public String safetyDangerEvaluateId;
                public String safetyDangerEvaluateItemId;
                public String choseString;
                public List<DefineFile> questionMimes;
                public int sort;
            }

            public static class MimesBean implements Serializable {
                public String mime;
            }
        }
    }
}
