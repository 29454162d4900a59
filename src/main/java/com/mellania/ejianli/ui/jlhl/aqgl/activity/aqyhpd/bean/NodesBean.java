/*
 * Holds one node's submitted answers: an item id, remarks and a tree of NodesChildBean, where each
 * child can nest more children through datas.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean;

import com.mellania.ejianli.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class NodesBean implements Serializable {
    public String safetyDangerEvaluateItemId;
    public ArrayList<NodesChildBean> nodes;
    public String remarks;

    /** submitEvaluate / treatmentEvaluate send the node list as its text: one JSON object per node. */
    @Override
    public String toString() {
        return JsonUtils.toJSonStr(this);
    }

    public static class NodesChildBean implements Serializable {
        public String type;
        public String key;
        public String value;
        public String customNum;
        public String customName;
        public String customChose;
        /**
         * Children of the same type, written out recursively with their parent when toString
         * builds the text.
         */
        public ArrayList<NodesChildBean> datas;
    }
}
