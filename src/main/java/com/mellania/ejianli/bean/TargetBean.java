package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 目标任务实体类
 */
public class TargetBean implements Serializable {

    /**
     * Children are TargetBean too, so targets can nest to any depth and are walked recursively.
     */
    public List<TargetBean> targets;
    public String code;
    public String hierarchy;
    public String name;
    public String parent_id;
    public String plan_design_target_item_id;
    public String quantity;
    public String quoted_price;
    public String sort;
    public String unit;

    /**
     * No initializer, so it starts false like the two flags below.
     */
    public boolean isShow;// 是否显示
    public boolean isExpand = false;// 是否展开这一项
    public boolean isSelect = false;// 是否被点选了
}
