/*
 * Asks the server whether signing is required for the saved project group, optionally narrowed to
 * one module. The answer is cached under the need_sign preference and then passed to the listener.
 * Errors and non-200 replies go to onError. The returned HttpHandler lets the caller cancel the
 * request, and the listener may be null.
 */
package com.mellania.ejianli.ui;

import android.content.Context;

import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class GetSignModel {
    /**
     * 判断是否需要签名
     * @param context
     * @param onRequestListener
     */
    public static HttpHandler needSign(final Context context, String moduleId, final OnRequestListener<String> onRequestListener) {
        RequestParams params = new RequestParams();
        final HttpUtils httpUtils = new HttpUtils();
        params.addHeader("Authorization",SpUtils.getInstance(context).get("token",null));
        params.addQueryStringParameter("projectGroupId",SpUtils.getInstance(context).get("project_group_id",null));
        // A null or empty moduleId leaves the parameter out, so the query covers the whole group.
        if(!StringUtil.isNullOrEmpty(moduleId)){
            params.addQueryStringParameter("moduleId",moduleId);
        }

        // send returns at once; the result arrives later through the callbacks below.
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.needSign, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag",msg.toString());
                if(onRequestListener != null) {
                    onRequestListener.onError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("getAccessZjwsOfUser",responseInfo.result.toString());
                    // On success the "msg" field holds a JSON string, which is parsed a second
                    // time to read needSign.
                    if ("200".equals(errcode)) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String needSign = jsonObject1.getString("needSign");
                        // The value is saved before the listener runs, so the listener can already
                        // read need_sign from preferences.
                        SpUtils.getInstance(context).save("need_sign",needSign);

                        if(onRequestListener != null) {
                            onRequestListener.onSuccess(needSign);
                        }
                    } else {
                        if (onRequestListener != null) {
                            // Non-200 replies pass the whole raw body, not just msg, so callers
                            // can inspect errcode themselves.
                            onRequestListener.onError(responseInfo.result);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    if (onRequestListener != null) {
                        onRequestListener.onError(responseInfo.result);
                    }
                }
            }
        });

        return httpHandler;
    }
}
