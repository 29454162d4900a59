package com.mellania.ejianli.model;

import android.content.Context;

import com.mellania.ejianli.bean.GetUnit1688login;
import com.mellania.ejianli.bean.GetUnit1688logins;
import com.mellania.ejianli.bean.GetUser1688loginSon;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AliModel {
    /**
     * Fetches the unit's 1688 login, and only the login field of the parsed msg reaches onSuccess.
     * listener may be null on every path in this class.
     */
    public static HttpHandler getUnit1688login(Context context, final OnRequestListener<GetUnit1688login.Login> listener) {
        // The given context is used as is, unlike AddSmForeignTaskModel, which goes through the
        // application context.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUnit1688login;

        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);// 不缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        return utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);
                if (listener != null) {
                    // Network failures go to onError with the library message, not to onTimeOut.
                    listener.onError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // The same errcode rule applies: a non-numeric value throws
                    // NumberFormatException, outside the JSONException catch.
                    if (Integer.parseInt(errcode) == 200) {
                        // msg holds a nested JSON object, which is mapped onto GetUnit1688login.
                        GetUnit1688login getUnit1688login = JsonUtils.ToGson(msg, GetUnit1688login.class);
                        if (listener != null) {
                            listener.onSuccess(getUnit1688login.login);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply calls no listener method.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getUnit1688login, but this hands on the logins list.
     */
    public static HttpHandler getUnit1688logins(Context context, final OnRequestListener<List<GetUnit1688logins.Login>> listener) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUnit1688logins;

        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);// 不缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        return utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        GetUnit1688logins getUnit1688logins = JsonUtils.ToGson(msg, GetUnit1688logins.class);
                        if (listener != null) {
                            listener.onSuccess(getUnit1688logins.logins);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置单位的1688账号
    public static HttpHandler setUpUnit1688login(Context context, String login_1688, String app_key, String app_secret, String token1, final OnRequestListener<String> listener) {
        // token1 is sent as the form field token. It is separate from the stored token used for
        // the Authorization header.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.setUpUnit1688login;

        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);// 不缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // These values go as form parameters, not as a JSON body as in AddSmForeignTaskModel.
        params.addBodyParameter("login_1688", login_1688);
        params.addBodyParameter("app_key", app_key);
        params.addBodyParameter("app_secret", app_secret);
        params.addBodyParameter("token", token1);
        return utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //新增1688子登录
    public static HttpHandler add1688SonLogin(Context context, String name, String mobileNo, String email, int sex, String department, String role, String login_1688, final OnRequestListener<String> listener) {
        // name is always sent. Every other field is left out when null, but empty strings are
        // still sent.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.add1688SonLogin;

        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);// 不缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("name", name);
        if (mobileNo != null) {
            params.addBodyParameter("mobileNo", mobileNo);
        }
        if (email != null) {
            params.addBodyParameter("email", email);
        }
        // A sex of 0 means not set and is omitted. Other values go as decimal text, for example 1
        // becomes "1".
        if (sex != 0) {
            params.addBodyParameter("sex", sex + "");
        }
        if (department != null) {
            params.addBodyParameter("department", department);
        }
        if (role != null) {
            params.addBodyParameter("role", role);
        }
        if (login_1688 != null) {
            params.addBodyParameter("login_1688", login_1688);
        }
        return utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //查询子登陆的一些信息
    public static HttpHandler getUser1688loginSon(Context context, final OnRequestListener<GetUser1688loginSon.LoginBean> listener) {
        // Returns the login bean for the current user's 1688 sub-login, parsed from msg.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUser1688loginSon;

        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);// 不缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        return utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        GetUser1688loginSon getUser1688loginSon = JsonUtils.ToGson(msg, GetUser1688loginSon.class);
                        if (listener != null) {
                            listener.onSuccess(getUser1688loginSon.login);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
