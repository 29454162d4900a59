package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import android.text.TextUtils;

import com.mellania.ejianli.utils.StringUtil;

/**
 * Holds one node's chosen result. toString renders it as a JSON-like object, so the field names in
 * that text must match what the receiver expects.
 */
public class ACCNodeChoseEntity {
    private int node_id;
    private String input_result;
    public int input_content_type;
    public String input_check_result;

    public ACCNodeChoseEntity(int node_id, String input_result, int input_content_type) {
        this.node_id = node_id;
        this.input_result = input_result;
        this.input_content_type = input_content_type;
    }

    public void setStatus(String input_result) {
        this.input_result = input_result;
    }

    public void setStatusString(String input_check_result) {
        this.input_check_result = input_check_result;
    }

    public String getStatus() {
        return input_result;
    }

    public String toString() {
        // Null and empty both leave out input_check_result, giving e.g. {node_id:5,
        // input_result:"1"}.
        if (TextUtils.isEmpty(input_check_result))
            return "{node_id:" + node_id + ", input_result:\"" + StringUtil.escapeJson(input_result) + "\"}";
        else
            return "{node_id:" + node_id + ", input_result:\"" + StringUtil.escapeJson(input_result) + "\", input_check_result:\"" + StringUtil.escapeJson(input_check_result) + "\"}";
    }
}
