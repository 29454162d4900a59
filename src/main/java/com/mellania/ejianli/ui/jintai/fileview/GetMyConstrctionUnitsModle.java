package com.mellania.ejianli.ui.jintai.fileview;

import android.content.Context;

import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyConstrctionUnitsModle {

    /**
     * Sends an authorized GET for units of the given type and returns the handler so the caller
     * can cancel it. The listener's onSuccess gets the raw "msg" string only when errcode parses
     * to 200.
     */
    public static HttpHandler get(Context context, String type, final OnRequestListener<String> listener) {

        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMyConstrctionUnits;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("type",type);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,url,rp, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg);
                        // Every transport failure is reported through onTimeOut with the exception
                        // message.
                        listener.onTimeOut(error.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsObj = new JSONObject(responseInfo.result);
                            String errCode = jsObj.getString("errcode");
                            String msg = jsObj.getString("msg");
                            UtilLog.e("getMyConstrctionUnits",responseInfo.result);
                            if (Integer.parseInt(errCode) == 200) {
                                if (listener != null) {
                                    listener.onSuccess(msg);
                                }
                            } else {
                                listener.onError(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        return httpHandler;
    }
}
