package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MyMaterialDetailsResult implements Serializable {

    public String myhouse_material_id;
    public String material_model;
    public String material_type;
    public String measuring;
    /**
     * record_list and return_list share the Record type. Each entry's status tells which movement
     * it is.
     */
    public List<Record> record_list;
    public List<Record> return_list;
    /**
     * residue_count and total_count are strings, so parse them before any arithmetic.
     */
    public String residue_count;
    public String material_id;

    public String myhouse_id;
    public String material_name;
    public String material_model_id;

    public String total_count;
    public String project_group_id;

    /**
     * Static nested, so a Record carries no outer reference and can be built on its own.
     */
    public static class Record implements Serializable {
        public int status;//	int	状态(1、调入，0、调出，2、修改,-1,回退)
        public int option_type;
        public String insert_time;//	string	操作数据
        public String insert_user_id;//	string	操作人id
        public String insert_user_name;//	string	操作人
        public String insert_user_type;//	string	操作人类型
        public String insert_unit_name;//	string	操作人部门
        public String receive_user_id;//	string	接收人id
        public String receive_user_name;//	string	接	收人
        public String receive_user_type;//	string	接	收人类型
        public String receive_unit_name;//	string	接	收人部门
        public String receive_time;
        public String project_name;//	string	所属项目
        public String position;//	string	存放点
        public String amount;//	string	数量
        public String remarke;//	string	备注

        public String material_type_id;//	string	父级材料类型id	父级材料类型id
        public String material_model_id;//	string	型号id	父级材料类型id
        public String material_model;//	string	型号
        public String material_type;//	string	材料类型
        public String measuring;//	string	规格单位
        public String material_id;//	string	材料id
        public String material_name;//	string	材料名称

        public String transfer_id;
    }
}
