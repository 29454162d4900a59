package com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter;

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

import org.json.JSONObject;

/**
 * 施工点/隐蔽点的删除
 */
public class TaskManagePresenter {

    /**
     * 删除施工点/隐蔽点
     */
    public static HttpHandler deleteDigData(Context context, String bjMimeId, final OnRequestListener<String> listener) {

        // The DELETE request carries bj_mime_id in the query string, not in a body.
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("bj_mime_id", bjMimeId);

        HttpUtils httpUtils = new HttpUtils();
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.DELETE,
                ConstantUtils.deleteDigData, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        listener.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("deleteDigData", responseInfo.result.toString() + "");
                            // On success the server's "msg" text goes to the listener unchanged,
                            // as a plain string.
                            if (errcode.equals("200")) {
                                listener.onSuccess(msg);
                            } else {
                                listener.onError(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
        return httpHandler;
    }

    /**
     * Same request shape as deleteDigData, but sent to the clearBjMimeSign endpoint with the same
     * bj_mime_id parameter.
     */
    public static HttpHandler clearBjMimeSign(Context context, String bjMimeId, final OnRequestListener<String> listener) {

        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("bj_mime_id", bjMimeId);

        HttpUtils httpUtils = new HttpUtils();
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.DELETE,
                ConstantUtils.clearBjMimeSign, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        listener.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Logs under the tag "deleteDigData", so log lines from both methods
                            // share one tag.
                            UtilLog.e("deleteDigData", responseInfo.result.toString() + "");
                            if (errcode.equals("200")) {
                                listener.onSuccess(msg);
                            } else {
                                listener.onError(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
        return httpHandler;
    }

}
