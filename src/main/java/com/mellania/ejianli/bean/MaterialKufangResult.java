/*
 * Holds an order list of materials, each with a model id, name, model, measuring, amount,
 * remaining count and the current operate numbers as strings, plus a selection flag that starts
 * false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialKufangResult implements Serializable {
    public List<Material> orderList;

    public static class Material implements Serializable {
        public boolean isSelect;
        public String material_model_id;
        public String currentOperateNumber;
        public String amount;
        public String residue_count;
        public String currentOperateMinNumber;
        public String material_name;
        public String material_model;
        public String measuring;
    }
}
