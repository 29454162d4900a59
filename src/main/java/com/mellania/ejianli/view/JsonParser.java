/*
 * Pulls text out of JSON replies: parseIatResult joins words and parseTransResult reads one field.
 * Both print and absorb JSON errors instead of throwing.
 */
package com.mellania.ejianli.view;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写、翻译返回的 json
 */
public class JsonParser {

    /**
     * 听写结果：把 ws 数组里每个词的第一个候选 cw[0].w 拼成一句
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        // A JSONException, for example from a missing key or an empty cw array, ends the loop and
        // returns the words joined so far.
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used. For example, two words whose
                // first candidates are "x" and "y" give "xy".
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * 翻译结果：取 trans_result 里 key 对应的文本，key 为 "src"(原文)或 "dst"(译文)；没有时返回 null
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject resultJson = new JSONObject(json);
            JSONObject transResult = resultJson.optJSONObject("trans_result");
            if (transResult == null) {
                return null;
            }
            // A missing key gives the null fallback rather than an empty string.
            return transResult.optString(key, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
