/*
 * Parses a raw authorization result map into three strings, read through getters. Only the
 * resultStatus entry and the result entry of the map are consulted, and any code that is not found
 * stays null.
 */
package com.mellania.ejianli.ui.topupaward.entity;

import java.util.Map;

public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * 授权结果:result 形如 k1=v1&k2=v2,从中取出 result_code 与 auth_code;
     * removeBrackets 为 true 时去掉值两端的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // With no result entry, only resultStatus is set and both codes stay null.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splitting at the first '=' keeps any later '=' inside the value, so "auth_code=a=b"
            // gives "a=b"; a piece with no '=' is skipped.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            // The length check keeps a value that is a single quote character unchanged. Example:
            // "result_code=\"200\"" gives 200 when removeBrackets is true and "\"200\"" when it is
            // false.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Other keys are ignored, and if a key repeats, its last occurrence wins.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
