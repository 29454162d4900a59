/*
 * Models a response whose msg holds a tree of nodes. Each NodesBean nests further NodesBean in its
 * own nodes list, so the tree has no fixed depth.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean;

import com.mellania.ejianli.bean.DefineFile;
import java.io.Serializable;
import java.util.List;

public class AQYHPDNodesEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<NodesBean> nodes;

        public static class NodesBean implements Serializable {
            public boolean open;
            public int viewType;
            public int level1Position;
            /**
             * Child nodes of the same type. Java serialization of a node walks this list
             * recursively, so DefineFile entries in questionMimes must be serializable as well.
             */
            public List<NodesBean> nodes;
            public boolean checked;
            public int BCstate;
            public int sort;
            public String name;
            public String node_parent_id;
            public String parentId;
            public String level;
            public int level2Position;
            public int chose;
            public int level3Position;
            public String remarks;
            public String safetyDangerEvaluateItemId;
            public String dangerNodeItemId;
            public String choseString;
            public List<DefineFile> questionMimes;
        }
    }
}
