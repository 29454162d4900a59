package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialOrderListTemp implements Serializable{
    /**
     * 物资申请 创建时 暂存的物资信息
     */

    public String amount;
    public String link;
    public String content;
    public String notes;
    public String order_id;

    /**
     * 物资类型Id 1级 2级  和 最后一级
     */
    public String typeId0;
    public String typeId1;
    public String typeId2;
    /**
     * 物资类型名字1级 2级  和 最后一级
     */
    public String typeName0;
    public String typeName1;
    public String typeName2;

    /**
     * Reuses MaterialOrder.MimesBean.
     */
    public List<MaterialOrder.MimesBean> mimes;
    public String measuring;//量度单位
    /**
     * Starts as an empty list, so callers can add paths without a null check.
     */
    public List<String> filePathList = new ArrayList<>();//文件路径

    /**
     * Defaults to 0, the first entry.
     */
    public int yongtuSelectIndex = 0;//用途  select索引
    /**
     * Stays 0 until a stock value is set.
     */
    public double residue_count = 0;//库存数量

    public boolean isCustom = false;//是否是自定义名称

    public boolean isCustomName = false;//是否 是自定义名字

    public boolean isCustomRule = false;//是否使用 自定义规则




}
