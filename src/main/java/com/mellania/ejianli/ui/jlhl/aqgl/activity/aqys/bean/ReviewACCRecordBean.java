/*
 * Pairs a node's name, its parent name text and its ids with the check list rows from
 * SafetyAccDetailsEntity for that node.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewACCRecordBean implements Serializable {
    public String node_name;
    public String parent_name_str;
    public int node_id;
    public int id;
    public List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> datas;
}
