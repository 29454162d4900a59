// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): what one HttpUtils.send
// carries: query-string parameters, headers, body parameters (a form, or multipart when a file is
// added) or a whole HttpEntity body.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** 一个请求头; replace 为 true 时替换同名的头 */
    static final class HeaderItem {
        final String name;
        final String value;
        final boolean replace;

        HeaderItem(String name, String value, boolean replace) {
            this.name = name;
            this.value = value;
            this.replace = replace;
        }
    }

    /** 一个请求体参数: 文本或文件 */
    static final class BodyItem {
        final String name;
        final String value;
        final File file;

        BodyItem(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }

    private final String charset;
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<HeaderItem> headers = new ArrayList<HeaderItem>();
    private final List<BodyItem> bodyParams = new ArrayList<BodyItem>();
    private HttpEntity bodyEntity;

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public void addHeader(String name, String value) {
        headers.add(new HeaderItem(name, value, false));
    }

    public void addHeaders(List<Header> headers) {
        for (Header header : headers) {
            addHeader(header.getName(), header.getValue());
        }
    }

    public void setHeader(String name, String value) {
        headers.add(new HeaderItem(name, value, true));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BodyItem(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new BodyItem(name, null, file));
    }

    /** 整个请求体, 例如 JSON 的 StringEntity; 设置后代替请求体参数 */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    String getCharset() {
        return charset;
    }

    List<HeaderItem> getHeaders() {
        return headers;
    }

    List<BodyItem> getBodyParams() {
        return bodyParams;
    }

    HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
