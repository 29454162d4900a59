package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialOrder implements Serializable {

    public String order_id;
    public String project_group_id;
    public String material_type;
    public String material_model_id;
    public String notes;//备注
    public String link;//指令文号
    public String content;
    /**
     * The amount is text; parse it before arithmetic.
     */
    public String amount;//申请数量

    public String material_model;
    public int type;// 类型
    public String material_type_id;
    public String material_name;
    public String material_id;
    public String measuring;//量度单位
    public String distribution_type;//种类

    public List<MimesBean> mimes;

    public static class MimesBean implements Serializable {
        public int mime_id;// id
        /**
         * This is an int here, while MaterialOrder.order_id is a String; convert one before
         * comparing.
         */
        public int order_id;// 物资申请单id
        public String mime_name;//文件名
        public String mime;// 文件路径地址
        public int mime_type;
    }
}
