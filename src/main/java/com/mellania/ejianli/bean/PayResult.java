/*
 * Copies resultStatus and result out of a string map once at construction and exposes them through
 * getters only.
 */
package com.mellania.ejianli.bean;

import java.util.Map;

public class PayResult {
    private String result;
    private String resultStatus;

    /**
     * 支付结果:由支付接口返回的结果表构造
     */
    public PayResult(Map<String, String> rawResult) {
        // A missing key leaves that field null; a null map throws NullPointerException here.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
