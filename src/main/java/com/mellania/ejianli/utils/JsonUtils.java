/*
 * Wraps one shared Gson instance for converting objects to and from JSON, plus a round trip
 * between a string-to-string Map and its JSON text.
 */
package com.mellania.ejianli.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 的 JSON 与对象互转
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    /**
     * 把 json 字符串解析成 clazz 对象，json 为 null 时返回 null
     */
    public static <T> T ToGson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 把对象转成 json 字符串
     */
    public static String toJSonStr(Object object) {
        return gson.toJson(object);
    }

    /**
     * 把 Map 存成 json 字符串，和 getMap 配对使用
     */
    public static String getString(Map<String, String> map) {
        return gson.toJson(map);
    }

    /**
     * 把 getString 存下的 json 字符串还原成 Map
     */
    public static Map<String, String> getMap(String json) {
        // The anonymous TypeToken subclass carries the Map<String, String> generic type that a
        // plain Class can't express.
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
