/*
 * Wraps the tower-crane server calls as static methods that each build an xUtils request, send it
 * asynchronously and return the HttpHandler at once. Every method puts the saved "token"
 * preference into the Authorization header, adds its query parameters, and reads the reply as a
 * JSON envelope with "errcode" and "msg". On code 200, msg is turned into the method's bean with
 * JsonUtils.ToGson, or passed on as a string; any other code, and any transport failure, goes to
 * onError with a message. No method here ever calls the listener's onTimeOut.
 */
package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.bean.TowerAlertRecordCountBean;
import com.mellania.ejianli.bean.TowerCraneDetailBean;
import com.mellania.ejianli.bean.TowerCraneListBean;
import com.mellania.ejianli.bean.TowerLoginListBean;
import com.mellania.ejianli.bean.TowerLoopCountBean;
import com.mellania.ejianli.bean.TowerStatisticBean;
import com.mellania.ejianli.model.OnRequestListener;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 塔式起重机相关接口
 */
public class TowerCraneModel {


    /**
     * 获取塔机设备列表
     *
     * @param context
     * @param project_group_id
     * @param isUse            是否启用
     * @param onRequestListener @return
     */

    public static HttpHandler getTowerCraneListV2(Context context, String project_group_id, String isUse, String device_from, final OnRequestListener<TowerCraneListBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        // The token is read from the SpUtils preferences under "token", with the given default
        // when none is stored. The same lookup is repeated at the start of every method in this
        // class.
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        // project_group_id is always sent, but device_from and is_use are added only when
        // non-empty. Passing null or an empty string for either one drops that filter from the
        // query.
        rp.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(device_from)) {
            rp.addQueryStringParameter("device_from", device_from);
        }
        if (!TextUtils.isEmpty(isUse)) {
            rp.addQueryStringParameter("is_use", isUse);
        }
        // send returns right away, and xUtils later calls the RequestCallBack when the reply
        // arrives. So the listener is always called after this method has returned.
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneListV2,
                rp, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "getTowerCraneListV2" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Android's JSONObject.getString converts a numeric errcode to text,
                            // so parseInt then compares by value: a JSON 200 and a string "200"
                            // both count as success.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                // msg holds the payload's JSON text, which ToGson maps onto
                                // TowerCraneListBean before it is handed to onSuccess.
                                TowerCraneListBean towerCraneListBean = JsonUtils.ToGson(msg, TowerCraneListBean.class);
                                onRequestListener.onSuccess(towerCraneListBean);
                            } else {
                                onRequestListener.onError(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network or HTTP failures pass the xUtils message string straight to
                        // onError, which is the same path as a non-200 errcode. Callers therefore
                        // cannot tell the two apart.
                        onRequestListener.onError(msg.toString());
                    }
                });
        // The handler is returned to the caller; TowerCraneLoginActivity, for example, hands it to
        // addXUtilThread.
        return httpHandler;
    }


    /**
     * 获取塔机简要信息
     *
     * @param context
     * @param smart_device_id
     * @param onRequestListener @return
     */
    public static HttpHandler getTowerCraneSimpleInfoV2(
            Context context, String smart_device_id,
            final OnRequestListener<TowerCraneDetailBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        // Only one device id is sent; the reply is the detail payload for that device.
        rp.addQueryStringParameter("smart_device_id", smart_device_id);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneSimpleInfoV2,
                rp, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "getTowerCraneSimpleInfoV2" + responseInfo.result);


                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Same envelope check as getTowerCraneListV2, except that the payload
                            // here becomes a TowerCraneDetailBean.
                            if (Integer.parseInt(errcode) == 200) {
                                TowerCraneDetailBean towerInfoBean = JsonUtils.ToGson(msg, TowerCraneDetailBean.class);
                                onRequestListener.onSuccess(towerInfoBean);
                            } else {
                                onRequestListener.onError(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onRequestListener.onError(msg.toString());
                    }
                });
        return httpHandler;
    }


    /**
     * Removes a device using the DELETE method, with smart_device_id sent as a query parameter
     * rather than a body. On success the raw msg string goes to onSuccess without being parsed
     * into a bean.
     */
    public static HttpHandler deleteTowerCrane(Context context, String smart_device_id,
                                               final OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("smart_device_id", smart_device_id);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteTowerCrane,
                rp, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "deleteTowerCrane" + responseInfo.result);


                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                // Whatever text the server put in msg is passed on as-is, for
                                // success and error alike.
                                onRequestListener.onSuccess(msg);
                            } else {
                                onRequestListener.onError(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onRequestListener.onError(msg.toString());
                    }
                });
        return httpHandler;
    }


    /**
     * 获取设备预警信息
     *
     * @param context
     * @param smart_device_id
     * @param onRequestListener @return
     */
    public static HttpHandler getTowerCraneWarningDate(
            Context context, String smart_device_id, String year, String month,
            final OnRequestListener<TowerAlertRecordCountBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("smart_device_id", smart_device_id);

        // year_month is the year followed by a two-digit month. For example, month "7" gives the
        // year plus "07" and month "12" gives the year plus "12". month is parsed first, so a null
        // or non-numeric month throws NumberFormatException before the request is sent. year is
        // joined without any check.
        if (Integer.parseInt(month) < 10) {
            rp.addQueryStringParameter("year_month", year + "0" + month);
        } else {
            rp.addQueryStringParameter("year_month", year + month);

        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneWarningDate,
                rp, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "getTowerCraneWarningDate" + responseInfo.result);


                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                // The payload for the requested month becomes a
                                // TowerAlertRecordCountBean.
                                TowerAlertRecordCountBean towerAlertRecordCountBean = JsonUtils.ToGson(msg, TowerAlertRecordCountBean.class);

                                onRequestListener.onSuccess(towerAlertRecordCountBean);
                            } else {
                                onRequestListener.onError(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onRequestListener.onError(msg.toString());
                    }
                });
        return httpHandler;
    }


    /**
     * 获取数据分析
     *
     * @param context
     * @param smart_device_ids
     * @param start_time
     * @param end_time
     * @param onRequestListener @return
     */
    public static HttpHandler getTowerCraneReport(
            Context context, String smart_device_ids, String start_time, String end_time,
            final OnRequestListener<TowerStatisticBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        // smart_device_ids, start_time and end_time are sent exactly as given, with no checks for
        // format or null.
        rp.addQueryStringParameter("smart_device_ids", smart_device_ids);
        rp.addQueryStringParameter("start_time", start_time);
        rp.addQueryStringParameter("end_time", end_time);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneReport,
                rp, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "getTowerCraneReport" + responseInfo.result);


                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                // The report payload becomes a TowerStatisticBean for onSuccess.
                                TowerStatisticBean towerStatisticBean = JsonUtils.ToGson(msg, TowerStatisticBean.class);
                                onRequestListener.onSuccess(towerStatisticBean);
                            } else {
                                onRequestListener.onError(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onRequestListener.onError(msg.toString());
                    }
                });
        return httpHandler;
    }


    /**
     * 判断第三方id是否已存在
     *
     * @param context
     * @return
     */
    public static HttpHandler towerCraneExisted(Context context, final String smart_from_id, String device_no, final OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        // The check combines device_no with smart_from_id, so the same device number can be
        // checked separately for each source.
        rp.addQueryStringParameter("device_no", device_no);
        rp.addQueryStringParameter("smart_from_id", smart_from_id);

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.towerCraneExisted, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "existUnloadPla" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        // On 200, msg is parsed again as a JSON object and only its "existed"
                        // field reaches onSuccess, as a string. If that key is missing, getString
                        // throws into the catch below and no callback is made.
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String existed = jsonObject1.getString("existed");
                        onRequestListener.onSuccess(existed);

                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                onRequestListener.onError(s.toString());

            }
        });

        return httpHandler;
    }


    /**
     * 获取塔机循环排行
     *
     * @param context
     * @param smart_device_id
     * @param onRequestListener
     * @return
     */
    public static HttpHandler getTowerCraneLoop(Context context, String smart_device_id, final OnRequestListener<TowerLoopCountBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        // Only the device id is sent; the reply becomes a TowerLoopCountBean.
        rp.addQueryStringParameter("smart_device_id", smart_device_id);

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneLoop, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getTowerCraneLoop" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        TowerLoopCountBean towerLoopCountBean = JsonUtils.ToGson(msg, TowerLoopCountBean.class);
                        onRequestListener.onSuccess(towerLoopCountBean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                onRequestListener.onError(s.toString());

            }
        });

        return httpHandler;
    }


    /**
     * 获取品茗系统账号信息
     *
     * @param context
     * @param onRequestListener
     * @return
     */
    public static HttpHandler getTowerCraneAccountByProjectGroup(Context context, final OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);

        // The project group comes from the "project_group_id" preference instead of a parameter,
        // so the account returned belongs to whichever group is currently saved. Callers pass only
        // a context.
        String project_group_id = instance.getString("project_group_id", "");
        rp.addQueryStringParameter("project_group_id", project_group_id);


        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneAccountByProjectGroup, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // 响应中含账号密码，不写入日志
                    UtilLog.e("TAG", "getTowerCraneAccountByProjectGroup");
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        // msg is passed on unparsed; TowerCraneLoginActivity.getUserInfo parses it
                        // into account, user_name and password itself.
                        onRequestListener.onSuccess(msg);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                onRequestListener.onError(s.toString());

            }
        });

        return httpHandler;
    }


    /**
     * 登录品茗
     *
     * @param monitor_type 品茗登录类型
     * @param login_name   品茗登录用户名
     * @param password     品茗登录密码
     */
    public static HttpHandler loginPinMing(Context context, String monitor_type, String smart_from_id, String login_name, String password, final OnRequestListener<TowerLoginListBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.getString("token", "");
        rp.addHeader("Authorization", token);
        // The login name and password are sent as query parameters of a GET, together with
        // monitor_type and the saved project group id.
        rp.addQueryStringParameter("monitor_type", monitor_type);
        rp.addQueryStringParameter("login_name", login_name);
        rp.addQueryStringParameter("password", password);

        String project_group_id = instance.getString("project_group_id", "");
        rp.addQueryStringParameter("project_group_id", project_group_id);

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.loginPinMing,
                rp, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "towerCraneExisted" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // Unlike the other methods, errcode is compared as text, so only an
                            // exact "200" counts as success. A numeric 200 still matches because
                            // getString turns it into "200".
                            if ("200".equals(errcode)) {
                                // The resulting TowerLoginListBean carries the deviceList that
                                // TowerCraneLoginActivity forwards to LoginDeviceListActivity.
                                TowerLoginListBean towerLoginListBean = JsonUtils.ToGson(msg, TowerLoginListBean.class);
                                onRequestListener.onSuccess(towerLoginListBean);
                            } else {
                                onRequestListener.onError(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures reach the activity's onError, which dismisses its dialog and
                        // shows this message as a toast.
                        onRequestListener.onError(msg.toString());
                    }
                });
        return httpHandler;
    }
}
