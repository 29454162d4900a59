package com.mellania.ejianli.ui.contract.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class SearchHtBean implements Serializable {

    /*
     *  contract_name             合同名称
     *  contract_type_id          合同类型
     *  contract_number           合同编号（合同序列号）
     *  contract_total_price_*    合同金额范围
     *  confirm_time_pre          合同时间开始时间
     *  confirm_time_suf          合同开始时间结束日期
     * */

    public String contract_name;
    public String contract_type_id;
    public String contract_number;
    /**
     * The price bounds are separate strings, and either one may be set without the other.
     */
    public String contract_total_price_pre;
    public String contract_total_price_suf;
    public String confirm_time_pre;
    public String confirm_time_suf;

    /**
     * True as soon as any filter is non-empty. A filter holding only spaces counts as set. Returns
     * false when everything is null or "".
     */
    public boolean isSearch() {
        if (!TextUtils.isEmpty(contract_name)) {
            return true;
        }
        if (!TextUtils.isEmpty(contract_name)) {
            return true;
        }
        if (!TextUtils.isEmpty(contract_type_id)) {
            return true;
        }
        if (!TextUtils.isEmpty(contract_number)) {
            return true;
        }
        if (!TextUtils.isEmpty(contract_total_price_pre)) {
            return true;
        }
        if (!TextUtils.isEmpty(contract_total_price_suf)) {
            return true;
        }
        if (!TextUtils.isEmpty(confirm_time_pre)) {
            return true;
        }
        if (!TextUtils.isEmpty(confirm_time_suf)) {
            return true;
        }

        return false;
    }
}
