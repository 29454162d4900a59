/*
 * Volley listener for string responses that parses each response into the subclass's type T and
 * hands it to succeed, sending parse failures to its own onErrorResponse.
 */
package com.mellania.ejianli.ui.contract.net;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBackChongQing;
import com.mellania.ejianli.utils.JsonUtils;

/**
 * 上传文件(MultipartRequest)的回调，同一个对象既是成功监听也是失败监听。
 * 用法 new PostFileSuccess<Foo>() {...}：返回的字符串按子类给出的 T 解析后交给 succeed。
 */
public abstract class PostFileSuccess<T> implements Response.Listener<String>, Response.ErrorListener {

    private Class<T> persistentClass;

    @SuppressWarnings("unchecked")
    public PostFileSuccess() {
        this.persistentClass = (Class<T>) MyCallBackChongQing.getSuperClassGenricType(getClass(), 0);
    }

    @Override
    public void onResponse(String response) {
        T t;
        try {
            t = JsonUtils.ToGson(response, persistentClass);
        } catch (RuntimeException e) {
            onErrorResponse(new ParseError(e));
            return;
        }
        // Called outside the try, so exceptions thrown by succeed are not reported as parse
        // errors.
        succeed(t);
    }

    public abstract void succeed(T response);
}
