package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.content.Context;
import android.util.Log;

import com.mellania.ejianli.bean.AlertRecordCountBean;
import com.mellania.ejianli.bean.PowerAlertRecordDetailBean;
import com.mellania.ejianli.bean.PowerDetailBean;
import com.mellania.ejianli.bean.PowerDeviceListBean;
import com.mellania.ejianli.bean.PowerStatisticBean;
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
 * Static request helpers for the smart electric box screens. Each call builds its own HttpUtils
 * and sends the stored token as the Authorization header. It returns the HttpHandler so the caller
 * can cancel the request. Every response is an envelope with errcode and msg. Only errcode 200
 * counts as success, and then msg carries the payload as a JSON string.
 */
public class PowerMonitoringModel {

    /**
     * 获取项目部下所有电箱设备
     *
     * @param context
     * @param project_group_id
     * @param onRequestListener
     * @return
     */
    public static HttpHandler getElectricBoxs(Context context, String project_group_id, String frequency, OnRequestListener<PowerDeviceListBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // With no saved token the header is still sent, with an empty value.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", project_group_id);
        // The frequency argument is sent under the query name "status".
        params.addQueryStringParameter("status",frequency);

        return httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getElectricBoxs, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getUnloadPlaList" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is read as a string and compared numerically, so both "200" and 200
                    // in the body pass. For any other code, msg is handed to onError as the
                    // message text.
                    if (Integer.parseInt(errcode) == 200) {
                        // msg is a JSON string in its own right and is parsed a second time into
                        // the bean.
                        PowerDeviceListBean powerDeviceListBean = JsonUtils.ToGson(msg, PowerDeviceListBean.class);
                        onRequestListener.onSuccess(powerDeviceListBean);
                    } else {
                        onRequestListener.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures reach the same onError as server-side error codes. The
                // listener cannot tell the two apart.
                onRequestListener.onError(msg.toString());
            }
        });
    }

    /**
     * 获取指定电箱信息
     *
     * @param context
     * @param powerId
     * @param onRequestListener
     * @return
     */
    public static HttpHandler getElectricBox(Context context, String powerId, OnRequestListener<PowerDetailBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("smart_electric_box_id", powerId);

        return httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getElectricBox, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getElectricBox" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        PowerDetailBean powerDetailBean = JsonUtils.ToGson(msg, PowerDetailBean.class);
                        onRequestListener.onSuccess(powerDetailBean);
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
    }

    /**
     * 删除电箱
     *
     * @param context
     * @param powerId
     * @param onRequestListener
     * @return
     */
    public static HttpHandler electricBoxDel(Context context, String powerId, OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("smart_electric_box_id", powerId);

        return httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.electricBoxDel, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "deleteUnloadPla" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        // Delete does no bean parsing. The raw msg text is passed to onSuccess.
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
    }

    /**
     * 获取监控告警信息详情
     *
     * @param context
     * @param task_id
     * @param onRequestListener
     * @return
     */
    public static HttpHandler getElectricBoxTask(Context context, String task_id, OnRequestListener<PowerAlertRecordDetailBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("smart_electric_box_task_id", task_id);

        return httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getElectricBoxTask, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getElectricBoxTask" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        PowerAlertRecordDetailBean powerAlertRecordDetailBean = JsonUtils.ToGson(msg, PowerAlertRecordDetailBean.class);
                        onRequestListener.onSuccess(powerAlertRecordDetailBean);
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
    }

    /**
     * 获取某项目多个电箱的告警信息
     *
     * @param context
     * @param year
     * @param month
     * @param onRequestListener
     * @return
     */
    public static HttpHandler getElectricBoxMonth(Context context, String year, String month, OnRequestListener<AlertRecordCountBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // The project comes from the stored preference, not from a parameter. The request follows
        // whatever project was last saved.
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        // The month is zero-padded to two digits, so month "3" gives year + "/03" and "12" gives
        // year + "/12". Pass the month unpadded: "03" parses as 3 and would give "/003". A
        // non-numeric month throws NumberFormatException here, before any request is sent.
        if (Integer.parseInt(month) < 10) {
            params.addQueryStringParameter("month", year + "/0" + month);
        } else {
            params.addQueryStringParameter("month", year + "/" + month);
        }

        return httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getElectricBoxMonth, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getUnloadPlaStatusByMonth" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        AlertRecordCountBean alertRecordCountBean = JsonUtils.ToGson(msg, AlertRecordCountBean.class);
                        onRequestListener.onSuccess(alertRecordCountBean);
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
    }


    /**
     * 统计电箱信息
     */
    public static HttpHandler getElectricBoxStatistics(Context context, String power_id, String begin_time, String end_time,
                                                       String warn_begin_time, String warn_end_time,String frequency,  OnRequestListener<PowerStatisticBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        // The same power_id is sent as both the task and the ydl box id, so both result sets
        // describe one box.
        params.addQueryStringParameter("task_electric_box_id", power_id);
        params.addQueryStringParameter("ydl_electric_box_id", power_id);
        // begin_time/end_time bound the task series. warn_begin_time/warn_end_time bound the ydl
        // series, and the two windows may differ.
        params.addQueryStringParameter("task_start_time", begin_time);
        params.addQueryStringParameter("task_end_time", end_time);
        params.addQueryStringParameter("ydl_start_time", warn_begin_time);
        params.addQueryStringParameter("ydl_end_time", warn_end_time);
        // frequency goes out as "status", matching getElectricBoxs.
        params.addQueryStringParameter("status", frequency);
        Log.e("TAG","status"+frequency);


        return httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getElectricBoxStatistics, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "statisticUnloadPla" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        PowerStatisticBean powerStatisticBean = JsonUtils.ToGson(msg, PowerStatisticBean.class);
                        onRequestListener.onSuccess(powerStatisticBean);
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
    }

}
