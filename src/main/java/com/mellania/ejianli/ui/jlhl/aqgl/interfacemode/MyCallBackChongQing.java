package com.mellania.ejianli.ui.jlhl.aqgl.interfacemode;

import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass with a concrete type, e.g. new MyCallBackChongQing<Foo>() {...}; the constructor reads
 * Foo from the subclass's generic superclass.
 */
public abstract class  MyCallBackChongQing<T> extends RequestCallBack<String> {
    private Class<T> persistentClass;

    private T t;

    public MyCallBackChongQing() {

        super();
        // Falls back to Object.class when the subclass leaves T unbound.
        this.persistentClass = (Class<T>) getSuperClassGenricType(getClass(), 0);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        String stringData = String.valueOf(responseInfo);
        t = null;
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            jsonObject.toString();
            jsonObject.toString();
            // getString throws if errcode or msg is missing; onMyFail then gets null and the exception's message.
            // errcode is compared as text.
            String string = jsonObject.getString("errcode");
            String msg = jsonObject.getString("msg");
            UtilLog.e("tag", "" + responseInfo.result.toString());

            // Only errcode "200" with a non-empty msg parses the body into t; onMySucess then
            // fires below.
            if (string.equals("200") && !msg.isEmpty()) {
                t = JsonUtils.ToGson(responseInfo.result, persistentClass);
            } else if (msg.isEmpty()) {
                onMySucess(t);
            } else {
                // No HttpException here, so onMyFail gets null first.
                onMyFail(null, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onMyFail(null, e.getMessage());
        }


        if (t != null) {
            onMySucess(t);

        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        String exception = error.toString() + "---->>>" + error;
        onMyFail(error, msg);
    }

    public abstract void onMyFail(HttpException arg0, String msg);

    public abstract void onMySucess(T t);


    //反射方法 用来获取泛型T的 具体数据type
    public static Class<Object> getSuperClassGenricType(final Class clazz, final int index) {
        //返回表示此 Class 所表示的实体（类、接口、基本类型或 void）的直接超类的 Type。
        Type genType = clazz.getGenericSuperclass();
        // Object.class covers an unparameterized superclass, an index out of range, or an argument
        // that isn't a plain Class, such as List<Foo>.
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }

}
