package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialApplyDetailsResult implements Serializable {

    public String apply_group_id;// 申请项目id
    public String receive_time;// 收货时间
    public String apply_user_name;
    public String receive_user_name;
    public String project_group_id;
    public String charge_user_id;
    /**
     * Defaults to 0 when never assigned.
     */
    public int status;    // 状态
    public String apply_time;    // 申请时间
    public String charge_view;    // 经办意见
    public String approve_unit_id;
    public String charge_user_name;
    public String approve_unit_name;
    public String approve_user_id;
    public String receive_user_id;
    public String receive_unit_id;
    public String warehouse_confirm_time;    // 仓库确认时间
    public String warehouse_confirm_user_id;    // 仓库确认者id
    public String receive_unit_name;
    public String apply_id;
    public String apply_user_id;
    public String apply_unit_id;
    public String apply_unit_name;
    public String approve_user_type_name;
    public String approve_user_name;
    public String charge_user_type_name;
    public String receive_user_type_name;
    public String charge_unit_name;
    public String charge_unit_id;
    public String approve_view;
    public String apply_user_type_name;
    public String charge_time;
    public String approve_time;

    /**
     * Each Order holds its own orderDetailList, so an application nests orders, which in turn nest
     * details.
     */
    public List<Order> order_list;

    /**
     * OrderDetail and Order are non-static inner classes, so each instance keeps its enclosing
     * MaterialApplyDetailsResult.
     */
    public class OrderDetail implements Serializable {

        /**
         * The amount is text; parse it before summing or comparing.
         */
        public String amount;// 申请数量
        public String apply_order_id;

        public String status;// 出库状态
        public String warehouse_id;
        public String take_out_unit_name;
        public String take_out_unit_id;
        public String take_out_time;
        public String take_out_user_id;
        public String approve_unit_name;
        public String approve_user_type_name;
        public String approve_user_name;
    }

    public class Order implements Serializable {
        public String receive_user_id;
        /**
         * Stays null until assigned, so check it before iterating.
         */
        public List<OrderDetail> orderDetailList;

        public String order_id;
        public String apply_id;
        public String type;

        public String amount;    // 申请数量
        public String material_id;
        public String material_model;
        public String material_model_id;
        public String material_name;
        public String material_type;
        public String material_type_id;
        public String measuring;
    }
}
