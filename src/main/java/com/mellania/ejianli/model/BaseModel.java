package com.mellania.ejianli.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellania.R;
import com.mellania.ejianli.bean.AgreementListBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.baseactivity.HelpWebViewActivity;
import com.mellania.ejianli.utils.ConstantInternalUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around server calls. Each method returns the handlers it started so the caller
 * can cancel them, for example when the screen closes.
 */
public class BaseModel {
    // 获取用户签名
    public static List<HttpHandler> getSignature(final Activity context, final int requestCode, final OnRequestSuccessListener<String> listener) {
        // Fetches the current user's signature image. A request failure, an empty signature URL or
        // a failed download opens BaseSignatureActivity for result with requestCode so the user
        // can draw one. A non-200 errcode shows the server msg as a toast. On success the listener
        // gets the local file path.
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        HttpUtils http = new HttpUtils();
        // An expiry of 0 makes every GET go to the server, so a signature changed elsewhere is
        // seen at once.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).getString("token", "");
        // The list is returned before any callback runs. The download handler is appended later
        // from onSuccess, so the same list lets the caller cancel both the lookup and the
        // download.
        List<HttpHandler> httpHandlerList = new ArrayList<HttpHandler>();
        // The token saved under "token" in SpUtils is sent as-is; an empty string is used when
        // none is stored.
        params.addHeader("Authorization", token);
        httpHandlerList.add(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String info) {
                dialog.dismiss();
                Intent it = new Intent(context, BaseSignatureActivity.class);
                context.startActivityForResult(it, requestCode);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("getUserSignature", info.result.toString());
                try {
                    JSONObject jsonobject = new JSONObject(info.result);
                    String errcode = jsonobject.getString("errcode");
                    String msg = jsonobject.getString("msg");
                    if (errcode.equals("200")) {
                        // With errcode 200, "msg" holds the SignatureInfo JSON rather than a text
                        // message.
                        SignatureInfo signature = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpDonwload = new HttpUtils();
                        // No signature URL means the user has none yet, so the capture screen is
                        // opened instead of downloading.
                        if (StringUtil.isNullOrEmpty(signature.getSignature())) {
                            dialog.dismiss();
                            Intent it = new Intent(context, BaseSignatureActivity.class);
                            context.startActivityForResult(it, requestCode);
                        } else {
                            // Every call writes to this same fixed path, so a new download
                            // replaces the previous user's image.
                            String path = UtilVar.TEMPLATE_SIGNATURE + "/current_user_sign.png";
                            File srcFile = new File(path);
                            // The download below has autoResume set (third argument), so an
                            // existing file would be treated as a partial download and appended
                            // to. Deleting it forces a full fresh copy.
                            if (srcFile.exists()) {
                                srcFile.delete();
                            }
                            HttpHandler httpHandler = httpDonwload.download(signature.getSignature(), path, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onFailure(HttpException e, String error) {
                                    dialog.dismiss();
                                    Intent it = new Intent(context, BaseSignatureActivity.class);
                                    context.startActivityForResult(it, requestCode);
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> fileinfo) {
                                    dialog.dismiss();
                                    // The listener receives the fixed local path, not the remote
                                    // URL.
                                    listener.onSuccess(path);
                                }
                            });
                            httpHandlerList.add(httpHandler);
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }));
        return httpHandlerList;
    }



    /***
     * 获取使用声明
     *
     * @param context  上下文对象
     * @param listener 监听
     * @return List<HttpHandler> 任务队列
     */
    public static List<HttpHandler> getIntroduce(final Activity context, final int requestCode, final OnRequestSuccessListener<String> listener, final String appMoudelCode, final String appVersion, final String platform) {
        // Two steps: first the server time is fetched, then getIntroduce is called with the
        // parameters Util.requestParamsAdd derives from that timestamp, plus module code, version
        // and platform. When the server reports isData, HelpWebViewActivity opens the returned
        // url; otherwise a coming-soon toast is shown.
        final Dialog waitDialog = Util.createProgressDialog(context, "...");
        Util.showDialog(waitDialog, context);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        List<HttpHandler> httpHandlerList = new ArrayList<HttpHandler>();
        // The time request must come first because the second request's parameters depend on it.
        // Its handler joins the list at once; the second handler joins only after the timestamp
        // arrives.
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.time, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String error) {
                UtilLog.e("tag", error.toString());
                waitDialog.dismiss();
                com.mellania.utils.ToastUtils.show(R.string.net_error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(responseInfo.result);
                    // The value is not used. Reading it makes a body without "errcode" throw,
                    // which stops before the second request is sent.
                    jsonobject.getString("errcode");
                    long l = Util.parseLong(jsonobject.getString("timestamp"));
                    UtilLog.e("time", l + "");
                    RequestParams params = new RequestParams();
                    Util.requestParamsAdd(params, l);
                    params.addQueryStringParameter("appMoudelCode", appMoudelCode);
                    params.addQueryStringParameter("appVersion", appVersion);
                    params.addQueryStringParameter("platform", platform);
                    // The HttpUtils instance from the enclosing method is reused, with the same
                    // cache setting.
                    HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.getIntroduce, params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException e, String error) {
                            // A failure here only closes the dialog and shows no message.
                            waitDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            waitDialog.dismiss();
                            UtilLog.e("getIntroduce", responseInfo.result.toString());
                            try {
                                JSONObject jsonobject = new JSONObject(responseInfo.result);
                                String errcode = jsonobject.getString("errcode");
                                String data = jsonobject.getString("data");
                                String msg = jsonobject.getString("msg");
                                if ("200".equals(errcode)) {
                                    // "data" is itself JSON text and is parsed a second time.
                                    JSONObject dataJson = new JSONObject(data);
                                    boolean isData = dataJson.getBoolean("isData");
                                    if (isData) {
                                        String url = dataJson.getString("url");
                                        Intent it = new Intent(context,
                                                HelpWebViewActivity.class);
                                        it.putExtra("url", url);
                                        context.startActivity(it);
                                    } else {
                                        com.mellania.utils.ToastUtils.show("敬请期待！");
                                    }

                                } else {
                                    com.mellania.utils.ToastUtils.show(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    httpHandlerList.add(handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the time response cannot be parsed, the second request is never sent. The
                    // dialog is closed here because no other callback would close it.
                    waitDialog.dismiss();
                }
            }
        });
        httpHandlerList.add(handler);
        return httpHandlerList;
    }


    /**
     * 获取使用协议
     *
     * @param context      上下文
     * @param listener     监听
     * @param types        协议类型
     * @param otherUserId  另一个用户的id
     * @return List<HttpHandler> 任务队列
     */
    public static List<HttpHandler> getAgreementTypes(final Context context, final OnRequestListener<AgreementListBean> listener,
                                                      final String types, final String otherUserId) {
        // Same two-step time/request pattern, but with no dialog. Results go to the listener as an
        // AgreementListBean or an error message.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        List<HttpHandler> httpHandlerList = new ArrayList<HttpHandler>();
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.time, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String error) {
                UtilLog.e("time", error.toString());
                // A failed time request reports a fixed message to the listener rather than the
                // library error text.
                listener.onError("网络访问异常，检查后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonobject;
                try {
                    UtilLog.e("time", ConstantInternalUtils.getAgreement + "--" + responseInfo.result.toString());
                    jsonobject = new JSONObject(responseInfo.result);
                    jsonobject.getString("errcode");
                    long l = Util.parseLong(jsonobject.getString("timestamp"));
                    RequestParams params = new RequestParams();
                    Util.requestParamsAdd(params, l);
                    params.addQueryStringParameter("types", types);
                    // otherUserId is sent only when non-empty; types is always sent.
                    if (!StringUtil.isNullOrEmpty(otherUserId)) {
                        params.addQueryStringParameter("otherUserId", otherUserId+"");
                    }
                    HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.getAgreement, params, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFailure(HttpException e, String error) {
                            UtilLog.e("getAgreement", error.toString());
                            // A failure of the agreement request is shown as a toast; the listener
                            // is not called on this path.
                            com.mellania.utils.ToastUtils.show(R.string.net_error);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                UtilLog.e("getAgreement", responseInfo.result);
                                JSONObject jsonobject = new JSONObject(responseInfo.result);
                                String errcode = jsonobject.getString("errcode");
                                String msg = jsonobject.getString("msg");
                                String data = jsonobject.getString("data");
                                // errcode is expected as numeric text and compared as an int.
                                if (Integer.parseInt(errcode) == 200) {
                                    AgreementListBean agreementListBean = JsonUtils.ToGson(data, AgreementListBean.class);
                                    if (listener != null) {
                                        listener.onSuccess(agreementListBean);
                                    }
                                } else {
                                    listener.onError(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    httpHandlerList.add(handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        httpHandlerList.add(handler);
        return httpHandlerList;
    }


    /**
     * 用户阅读协议
     *
     * @param context      上下文
     * @param listener     监听
     * @param ids          此list的id
     * @param otherUserId  另一个用户id
     * @param status       状态
     * @return List<HttpHandler> 任务队列
     */
    public static List<HttpHandler> userReadAgreement(final Context context, final OnRequestListener<String> listener,
                                                      final Long[] ids, final String otherUserId, final String status) {
        // Marks agreements as read. After the time step, otherUserId, ids and status are POSTed as
        // one JSON object built by JsonUtils.toJSonStr. The time-derived parameters go into the
        // same RequestParams as the body.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        List<HttpHandler> httpHandlerList = new ArrayList<HttpHandler>();
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.time, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String error) {
                UtilLog.e("tag", error.toString());
                listener.onError(error + "");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(responseInfo.result);
                    jsonobject.getString("errcode");
                    long l = Util.parseLong(jsonobject.getString("timestamp"));
                    UtilLog.e("time", l + "");
                    RequestParams params = new RequestParams();
                    Util.requestParamsAdd(params, l);
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("otherUserId", otherUserId);
                    paramsMap.put("ids", ids);
                    paramsMap.put("status", status);
                    try {
                        StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(paramsMap), "UTF-8");
                        // A raw string entity replaces form fields, so the server has to read the
                        // body as JSON. The headers below declare that.
                        params.setBodyEntity(stringEntity);
                        // 设置提交头
                        params.setHeader("Accept", "application/json");
                        params.setHeader("Content-Type", "application/json");

                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported by the platform, so this branch is not
                        // expected to run. If it did, the POST would be sent without a body.
                        e.printStackTrace();
                    }
                    HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantInternalUtils.userReadAgreement, params, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFailure(HttpException e, String error) {
                            UtilLog.e("userReadAgreement", error.toString());
                            listener.onError(error + "");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jsonobject = new JSONObject(responseInfo.result);
                                String errcode = jsonobject.getString("errcode");
                                String msg = jsonobject.getString("msg");
                                jsonobject.getString("data");
                                UtilLog.e("tag", responseInfo.result);
                                if (Integer.parseInt(errcode) == 200) {
                                    if (listener != null) {
                                        // On success the listener receives the server's msg text.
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
                    httpHandlerList.add(handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        httpHandlerList.add(handler);
        return httpHandlerList;
    }


}
