package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工程量委托单列表
 */
public class WorkLoadListBean implements Serializable {

    /**
     * Paging values are ints here, so a missing value reads 0 rather than null.
     */
    public int totalRecorder;
    public int totalPage;
    public int curPage;
    public List<WorkAmountBean> workeAmountList;

    public static class WorkAmountBean implements Serializable{
        public String endTime;
        public String workeAmountId;
        /**
         * status and type are text codes; compare them with "0", "1", "2" as strings.
         */
        public String status;//状态：0: 办理中(已打回状态) 1:审批中 2: 完成
        public String applyUserName;
        public String type;// 类型：1: 分部分项项目工程量申请设计变更 2: 零星工程量（除去设计变更以外）
        public String startTime;
        public String applyUserId;
        public String insertUserId;
    }
}
