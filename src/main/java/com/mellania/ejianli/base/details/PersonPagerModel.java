package com.mellania.ejianli.base.details;

import android.content.Context;

import com.mellania.ejianli.bean.PersonPutOnRecordBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Static request helpers. Each one returns the xUtils handler so the caller can keep or cancel the
 * request.
 */
public class PersonPagerModel {
    /**
     * 获取当前用户已经存在的签名，人脸
     */
    public static HttpHandler getAccessZjwsOfUser(final Context context, final OnRequestListener<PersonPutOnRecordBean> onRequestListener) {

        RequestParams params = new RequestParams();
        // The token is read from SpUtils with a null default, so the header value is null when no
        // token is saved.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));// 添加请求头
        params.addQueryStringParameter("getReadyInfo", "1");

        HttpUtils utils = new HttpUtils();
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAccessZjwsOfUser,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String failMsg) {
                        UtilLog.e("tag", failMsg.toString());
                        onRequestListener.onError(failMsg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Any parse or cast exception is printed and the raw response is passed
                        // to onError.
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("getAccessZjwsOfUser", responseInfo.result.toString());
                            if ("200".equals(errcode)) {
                                PersonPutOnRecordBean personPutOnRecordBean = JsonUtils.ToGson(msg, PersonPutOnRecordBean.class);
                                // Both flags are reset to false before the loop, so a province
                                // missing from this response clears its stored flag. The loop only
                                // ever sets them back to true.
                                SpUtils.getInstance(context).save("user_has_cq_project", false);
                                SpUtils.getInstance(context).save("user_has_bj_project", false);
                                // With a null or empty list both flags stay false, and the bean is
                                // still passed to onSuccess.
                                if (Util.isListNotNull(personPutOnRecordBean.accessZjwProvinces)) {
                                    for (int i = 0; i < personPutOnRecordBean.accessZjwProvinces.size(); i++) {
                                        // A ca_seal_type of "1" marks Beijing even when access_zjw
                                        // is not "1". A null value makes the switch throw, which
                                        // the catch below reports to onError.
                                        switch (personPutOnRecordBean.accessZjwProvinces.get(i).ca_seal_type) {
                                            case "1"://北京
                                                SpUtils.getInstance(context).save("user_has_bj_project", true);
                                                break;
                                        }
                                        // Province "1" is Beijing and "27" is Chongqing. Other ids
                                        // change no stored value.
                                        switch (personPutOnRecordBean.accessZjwProvinces.get(i).province_id) {
                                            case "1"://北京
                                                if ("1".equals(personPutOnRecordBean.accessZjwProvinces.get(i).access_zjw)) {
                                                    SpUtils.getInstance(context).save("user_has_bj_project", true);
                                                }
                                                break;
                                            case "27"://重庆
                                            {

                                                if ("1".equals(personPutOnRecordBean.accessZjwProvinces.get(i).access_zjw)) {
                                                    SpUtils.getInstance(context).save("user_has_cq_project", true);
                                                }
                                                // These two keys are written only when the value is
                                                // "1". They are never reset here, so a stored "1"
                                                // outlives later responses.
                                                if ("1".equals(personPutOnRecordBean.accessZjwProvinces.get(i).unitReady)) {
                                                    SpUtils.getInstance(context).save("cq_unit_status", personPutOnRecordBean.accessZjwProvinces.get(i).unitReady);
                                                }
                                                if ("1".equals(personPutOnRecordBean.accessZjwProvinces.get(i).userReady)) {
                                                    SpUtils.getInstance(context).save("collection_face_status", personPutOnRecordBean.accessZjwProvinces.get(i).userReady);
                                                }
                                            }

                                            break;
                                        }

                                    }
                                }
                                // Called after all flags are saved, so the listener can read them
                                // from SpUtils.
                                onRequestListener.onSuccess(personPutOnRecordBean);

                            } else {
                                // On a non-200 errcode the whole raw response body goes to
                                // onError, not just msg.
                                onRequestListener.onError(responseInfo.result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onRequestListener.onError(responseInfo.result);
                        }
                    }
                });
        return handler;
    }

    /**
     * 上传浏览记录
     */
    public static HttpHandler browseRecordAdd(final Context context, String module_id) {

        // Fire and forget: there is no listener, and the result is only logged.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));// 添加请求头
        Map<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("project_group_id", (String)SpUtils.getInstance(context).get("project_group_id", null) );
        infoMap.put("module_id", module_id );
        try {
            // If building the body fails, the exception is only printed and the POST is still
            // sent.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(infoMap), "UTF-8"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        HttpUtils utils = new HttpUtils();
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.browseRecordAdd,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String failMsg) {
                        UtilLog.e("tag", failMsg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("browseRecordAdd", responseInfo.result.toString());
                            if ("200".equals(errcode)) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        return handler;
    }


}
