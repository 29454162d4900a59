package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * 工程量委托单计数
 */
public class WorkLoadCommissionCountBean implements Serializable {

    /**
     * All counts are Strings; parse them before adding or comparing.
     */
    public String backlogCount;// 待办总个数

    public String saveBacklogCount;// 待办中的保存个数
    public String rejectBacklogCount;// 待办中的打回个数
    public String approvingBacklogCount;// 待办中的审批中个数
}
