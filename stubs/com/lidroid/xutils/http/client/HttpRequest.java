// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): the request methods the
// app's HttpUtils.send calls name.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only four methods exist here, while the library's HttpMethod also has HEAD, OPTIONS,
         * TRACE and others.
         */
        GET, POST, PUT, DELETE
    }
}
