package com.mellania.ejianli.ui.dailymanager.elevator;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.bean.ElevatorAlertRecordCountBean;
import com.mellania.ejianli.bean.ElevatorDetailBean;
import com.mellania.ejianli.bean.ElevatorDeviceListBean;
import com.mellania.ejianli.bean.ElevatorStatisticBean;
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
 * Static request helpers for the elevator screens. Each call creates its own HttpUtils, sends the
 * stored token as the Authorization header, and parses a JSON envelope with "errcode" and "msg".
 * Results and errors reach the caller only through the OnRequestListener.
 */
public class ElevatorModel {
    public static HttpHandler elevators(Context context, String group_id, String is_use, String deviceFrom, final OnRequestListener<ElevatorDeviceListBean> onRequestListener) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read from SpUtils at call time, so a token stored later is picked up by the
        // next request.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", group_id);
        // device_from and is_use are sent only when non-empty, so passing null or "" leaves that
        // filter out entirely. project_group_id is always sent.
        if (!TextUtils.isEmpty(deviceFrom)) {
            params.addQueryStringParameter("device_from", deviceFrom);
        }
        if (!TextUtils.isEmpty(is_use)) {
            params.addQueryStringParameter("is_use", is_use);
        }
        // The returned HttpHandler refers to the request in flight, so the caller can keep it and
        // act on that request later.
        return utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.elevators, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The full response body is logged on every success.
                            UtilLog.e("TAG", "elevators" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is read as text and parsed to an int, and only 200 counts as
                            // success. For any other code, msg is passed to onError as the error
                            // text.
                            if (Integer.parseInt(errcode) == 200) {
                                // msg is read as a string and handed to Gson, so it must hold the
                                // JSON text of an ElevatorDeviceListBean.
                                ElevatorDeviceListBean bean = JsonUtils.ToGson(msg, ElevatorDeviceListBean.class);
                                onRequestListener.onSuccess(bean);
                            } else {
                                onRequestListener.onError(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport-level failure also goes to onError, with the library's
                        // message string, so callers see both kinds of error through one path.
                        onRequestListener.onError(s.toString());

                    }
                });
    }

    public static HttpHandler elevator(Context context, String smart_elevator_id, final OnRequestListener<ElevatorDetailBean> onRequestListener) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("smart_elevator_id", smart_elevator_id);
        return utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.elevator, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "elevator" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                ElevatorDetailBean bean = JsonUtils.ToGson(msg, ElevatorDetailBean.class);
                                onRequestListener.onSuccess(bean);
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
    }

    public static HttpHandler elevatorUpdate(Context context, String smart_elevator_id, String device_remark, final OnRequestListener<String> onRequestListener) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // This PUT goes to the same ConstantUtils.elevator URL as the detail GET, but its values
        // are sent as body parameters instead of query parameters.
        params.addBodyParameter("smart_elevator_id", smart_elevator_id);
        params.addBodyParameter("device_remark", device_remark);
        return utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.elevator, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "deleteUnloadPla" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                // On success the raw msg text is returned, and no bean is parsed.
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
    }

    public static HttpHandler getSamrtElevatorRecordByMonth(Context context, String smart_elevator_id, String year, String month, final OnRequestListener<ElevatorAlertRecordCountBean> onRequestListener) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("smart_elevator_id", smart_elevator_id);
        // The month is sent unpadded and padded here to two digits. For example, month "3" becomes
        // year + "/03" and month "12" becomes year + "/12". month must be a decimal integer
        // string, or Integer.parseInt throws before any request is sent.
        if (Integer.parseInt(month) < 10) {
            params.addQueryStringParameter("yearMonth", year + "/0" + month);
        } else {
            params.addQueryStringParameter("yearMonth", year + "/" + month);

        }
        return utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSamrtElevatorRecordByMonth, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "getSamrtElevatorRecordByMonth" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                ElevatorAlertRecordCountBean bean = JsonUtils.ToGson(msg, ElevatorAlertRecordCountBean.class);
                                onRequestListener.onSuccess(bean);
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
    }

    public static HttpHandler getSmartElevatorReport(Context context, String smart_elevator_ids, String start_time, String end_time, final OnRequestListener<ElevatorStatisticBean> onRequestListener) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // smart_elevator_ids is passed as one string, unchanged. start_time and end_time are also
        // sent exactly as given.
        params.addQueryStringParameter("smart_elevator_ids", smart_elevator_ids);
        params.addQueryStringParameter("start_time", start_time);
        params.addQueryStringParameter("end_time", end_time);
        return utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSmartElevatorReport, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "getSmartElevatorReport" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                ElevatorStatisticBean bean = JsonUtils.ToGson(msg, ElevatorStatisticBean.class);
                                onRequestListener.onSuccess(bean);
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
    }

    public static HttpHandler deleteSmartElevator(Context context, String smart_elevator_id, final OnRequestListener<String> onRequestListener) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("smart_elevator_id", smart_elevator_id);
        // The DELETE carries the id as a query parameter, not a body parameter.
        return utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteSmartElevator, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "deleteSmartElevator" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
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
    }

    public static HttpHandler existSmartElevator(Context context, String smart_from_id, String device_sn, final OnRequestListener<String> onRequestListener) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // Both device_sn and smart_from_id are always sent, even when empty.
        params.addQueryStringParameter("device_sn", device_sn);
        params.addQueryStringParameter("smart_from_id", smart_from_id);
        return utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.existSmartElevator, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("TAG", "existSmartElevator" + responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Integer.parseInt(errcode) == 200) {
                                // msg must be JSON object text holding an "info" field, and info
                                // must itself be JSON object text holding "exist". Each level is
                                // parsed separately.
                                JSONObject jsonObject1 = new JSONObject(msg);
                                String info = jsonObject1.getString("info");
                                JSONObject jsonObject2 = new JSONObject(info);
                                String exist = jsonObject2.getString("exist");
                                // exist is delivered as text, not as a boolean, so callers compare
                                // it as a string.
                                onRequestListener.onSuccess(exist);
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
    }
}
