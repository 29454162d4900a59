package com.mellania.ejianli.ui.contract.entity;

public class ShowDetialItemBean {

    public String name_key;
    public String name_value;
    public int type = 1;//1 正常录入 2 附件 3 表格  4 条件
    public int showChange = 0;//是否可以变更 0 不可以 1可以
    public int isPrivate = 0;//是不是属于隐私

    /**
     * showChange and isPrivate keep their default of 0 here. Set them after construction if
     * needed.
     */
    public ShowDetialItemBean(String name_key, String name_value, int type) {
        this.name_key = name_key;
        this.name_value = name_value;
        this.type = type;
    }
}
