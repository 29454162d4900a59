/*
 * Pairs a node's name and ids with the check list rows from NodeACCBean for that node.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.io.Serializable;
import java.util.List;

public class NodeACCRecordBean implements Serializable {
    public String node_name;
    public int node_id;
    public int id;
    public List<NodeACCBean.MsgBean.NodeListsBean.CheckListsBean> datas;
}
