package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * 各待办实体类
 *
 */
public class BackCountBean implements Serializable {


    /**
     * rm : 1
     * task : 1
     * sm : 1
     * inspection : 0
     */

    public int rm;
    /**
     * Every count in this class is a primitive int, so a count that was never set reads 0, the
     * same as a real zero.
     */
    public int task;
    public int sm;
    public int inspection;
    public int extraNotice;//应知应会
    public int meeting;//会议
    public int houseDelivery;//房建移交
    public int appConst;
    public int individual;
    public int notice;//即通知
    public int userLog;//用户日志
    public int extraTask;
    public int monthlyPrice;//月算量
    public int actualMeasure;//实测实量
    public int sgNotice;//施工预警
    public int compAcc;//材料验收
    public int accident;
}
