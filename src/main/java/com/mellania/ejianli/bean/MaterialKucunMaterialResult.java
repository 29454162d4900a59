package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Counts are strings; parse residue_count and total_count before comparing them.
 */
public class MaterialKucunMaterialResult implements Serializable {

    /**
     * 来源列表
     */
    public List<Source> sourceList;

    public String material_id;
    public String material_name;
    public String material_type;
    public String material_model;
    public String material_type_id;
    public String material_model_id;
    /**
     * 剩余数量
     */
    public String residue_count;
    /**
     * 总数量
     */
    public String total_count;

    /**
     * A non-static inner class, so each Source keeps its enclosing result object.
     */
    public class Source implements Serializable {
        public String distribution_id;
        public String insert_unit_name;
        public String notes;
        public String order_id;
        public String insert_unit_id;
    }

}
