package com.mellania.ejianli.ui.jlhl.aqgl.interfacemode;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * http 请求联网类
 */

public interface NetHttpIP<T> {
    /**
     * Starts one request to url with the given method and returns its handler.
     */
    HttpHandler request(RequestParams params, String url, HttpRequest.HttpMethod httpMethod);
}
