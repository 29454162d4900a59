package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import android.content.Context;

import com.mellania.ejianli.bean.WaterDetailBean;
import com.mellania.ejianli.bean.WaterDeviceListBean;
import com.mellania.ejianli.bean.WaterInfoListBean;
import com.mellania.ejianli.bean.WaterStatisticBean;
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
 * Static wrappers for the water consumption platform endpoints. Each call builds its own
 * HttpUtils, sends the stored token as the Authorization header, and reports back only through the
 * given OnRequestListener.
 */
public class WaterMonitoringModel {
    /**
     * 描述 根据项目id查询项目下所有津点设备信息
     *
     * @param context 上下文
     */
    public static HttpHandler getWaterConPlaList(Context context, String project_group_id, String is_use, final OnRequestListener<WaterDeviceListBean> onRequestListener) {
        // 1创建httputil的对象
        HttpUtils httpUtils = new HttpUtils();
        // 2,准备参数
        RequestParams params = new RequestParams();
        // The token is read from SpUtils on every call, so a token saved later applies to the next
        // request.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", project_group_id);//项目id
        // is_use is passed through exactly as the caller gives it.
        params.addQueryStringParameter("is_use", is_use);
        // 3,发生请求(客户端的资源路径)
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWaterConPlaList, params, new RequestCallBack<String>() {
            // 只放请求成功的结果
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getUnloadPlaList" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // errcode is read as a string and then parsed, so it must be a numeric string.
                    // A non-numeric value throws NumberFormatException, and the JSONException
                    // handler below does not catch it.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode 200 counts as success. In that case msg holds the JSON payload
                    // that becomes the bean. For any other code, msg is passed to onError as the
                    // error text.
                    if (Integer.parseInt(errcode) == 200) {
                        WaterDeviceListBean waterDeviceListBean = JsonUtils.ToGson(msg, WaterDeviceListBean.class);
                        onRequestListener.onSuccess(waterDeviceListBean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    // If the body is not JSON or has no errcode or msg, the call ends here. The
                    // listener then gets neither onSuccess nor onError.
                    e.printStackTrace();
                }
            }

            // 错误的时候回调
            @Override
            public void onFailure(HttpException error, String msg) {
                // Network or HTTP-level failure. Only the library's message text reaches the
                // listener; the HttpException itself is dropped.
                onRequestListener.onError(msg.toString());
            }

        });
        // The handler is returned so the caller can cancel the request while it is still running.
        return httpHandler;
    }

    /**
     * 描述 根据津点id查看津点设备详细信息
     *
     * @param context 上下文
     */
    public static HttpHandler getWaterConPlaDetails(Context context, String water_consumption_platform_id, final OnRequestListener<WaterDetailBean> onRequestListener) {
        // 1创建httputil的对象
        HttpUtils httpUtils = new HttpUtils();
        // 2,准备参数
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("water_consumption_platform_id", water_consumption_platform_id);
        // 3,发生请求(客户端的资源路径)
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWaterConPlaDetails, params, new RequestCallBack<String>() {
            // 只放请求成功的结果
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getWaterConPlaDetails" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Same errcode and msg contract as the device list; a success yields one
                    // WaterDetailBean.
                    if (Integer.parseInt(errcode) == 200) {
                        WaterDetailBean waterDetailBean = JsonUtils.ToGson(msg, WaterDetailBean.class);
                        onRequestListener.onSuccess(waterDetailBean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 错误的时候回调
            @Override
            public void onFailure(HttpException error, String msg) {
                onRequestListener.onError(msg.toString());
            }

        });
        return httpHandler;
    }

    /**
     * 描述 删除单个津点设备
     *
     * @param context 上下文
     */
    public static HttpHandler deleteWaterConPlaform(Context context, String water_consumption_platform_id, final OnRequestListener<String> onRequestListener) {
        // 1创建httputil的对象
        HttpUtils httpUtils = new HttpUtils();
        // 2,准备参数
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // DELETE carries the platform id in the query string, not in a body.
        params.addQueryStringParameter("water_consumption_platform_id", water_consumption_platform_id);
        // 3,发生请求(客户端的资源路径)
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteWaterConPlaform, params, new RequestCallBack<String>() {
            // 只放请求成功的结果
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "deleteUnloadPla" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {

                        // This endpoint has no bean to parse. On success the raw msg string is
                        // handed to the listener unchanged.
                        onRequestListener.onSuccess(msg);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 错误的时候回调
            @Override
            public void onFailure(HttpException error, String msg) {
                onRequestListener.onError(msg.toString());
            }

        });
        return httpHandler;
    }

    /**
     * 描述 按天流量统计
     *
     * @param context 上下文
     */
    public static HttpHandler getWaterConStatisticByDay(Context context, String water_consumption_platform_id, String time, final OnRequestListener<WaterInfoListBean> onRequestListener) {
        // 1创建httputil的对象
        HttpUtils httpUtils = new HttpUtils();
        // 2,准备参数
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("water_consumption_platform_id", water_consumption_platform_id);
        // time is sent as given; the client does not check its format.
        params.addQueryStringParameter("time", time);//时间
        // 3,发生请求(客户端的资源路径)
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWaterConStatisticByDay, params, new RequestCallBack<String>() {
            // 只放请求成功的结果
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getWaterConStatisticByDay" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // A success parses msg into WaterInfoListBean, the same type the other
                    // statistic calls return.
                    if (Integer.parseInt(errcode) == 200) {
                        WaterInfoListBean bean = JsonUtils.ToGson(msg, WaterInfoListBean.class);
                        onRequestListener.onSuccess(bean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 错误的时候回调
            @Override
            public void onFailure(HttpException error, String msg) {
                onRequestListener.onError(msg.toString());
            }

        });
        return httpHandler;
    }

    /**
     * 描述 流量信息统计
     *
     * @param context 上下文
     */
    public static HttpHandler getWaterConStatistic(Context context, String water_consumption_platform_id, String sensor_sn, final OnRequestListener<WaterInfoListBean> onRequestListener) {
        // 1创建httputil的对象
        HttpUtils httpUtils = new HttpUtils();
        // 2,准备参数
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("water_consumption_platform_id", water_consumption_platform_id);
        // The argument named sensor_sn is sent under the query key time.
        params.addQueryStringParameter("time", sensor_sn);
        // 3,发生请求(客户端的资源路径)
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWaterConStatistic, params, new RequestCallBack<String>() {
            // 只放请求成功的结果
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getWaterConStatistic" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The result uses the same WaterInfoListBean as the daily and monthly calls,
                    // so one listener type can serve all three.
                    if (Integer.parseInt(errcode) == 200) {
                        WaterInfoListBean bean = JsonUtils.ToGson(msg, WaterInfoListBean.class);
                        onRequestListener.onSuccess(bean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 错误的时候回调
            @Override
            public void onFailure(HttpException error, String msg) {
                onRequestListener.onError(msg.toString());
            }

        });
        return httpHandler;
    }

    /**
     * 描述 流量信息统计
     *
     * @param context 上下文
     */
    public static HttpHandler getWaterConStatisticByMonth(Context context, String water_consumption_platform_id, String sensor_sn, final OnRequestListener<WaterInfoListBean> onRequestListener) {
        // 1创建httputil的对象
        HttpUtils httpUtils = new HttpUtils();
        // 2,准备参数
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("water_consumption_platform_id", water_consumption_platform_id);
        // The argument named sensor_sn is sent under the query key year_month.
        params.addQueryStringParameter("year_month", sensor_sn);
        // pre_month_amount is always 1 here, and callers cannot change it.
        params.addQueryStringParameter("pre_month_amount", "1");
        // 3,发生请求(客户端的资源路径)
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWaterConStatisticByMonth, params, new RequestCallBack<String>() {
            // 只放请求成功的结果
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getWaterConStatisticByMonth" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        WaterInfoListBean bean = JsonUtils.ToGson(msg, WaterInfoListBean.class);
                        onRequestListener.onSuccess(bean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 错误的时候回调
            @Override
            public void onFailure(HttpException error, String msg) {
                onRequestListener.onError(msg.toString());
            }

        });
        return httpHandler;
    }

    /**
     * 描述 统计总用水量
     *
     * @param context 上下文
     */
    public static HttpHandler getWaterConStatisticReport(Context context, String water_consumption_platform_ids, String start_time, String end_time, String sensor_sn, final OnRequestListener<WaterStatisticBean> onRequestListener) {
        // 1创建httputil的对象
        HttpUtils httpUtils = new HttpUtils();
        // 2,准备参数
        RequestParams params = new RequestParams();
        // Only the id list and the time range are sent as query parameters.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("water_consumption_platform_ids", water_consumption_platform_ids);//id(多个用,隔开)
        params.addQueryStringParameter("start_time", start_time);//	查询开始时间
        params.addQueryStringParameter("end_time", end_time);//	查询结束时间
        // 3,发生请求(客户端的资源路径)
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWaterConStatisticReport, params, new RequestCallBack<String>() {
            // 只放请求成功的结果
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "statisticUnloadPla" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // A success parses msg into WaterStatisticBean rather than the list bean the
                    // other statistic calls use.
                    if (Integer.parseInt(errcode) == 200) {
                        WaterStatisticBean bean = JsonUtils.ToGson(msg, WaterStatisticBean.class);
                        onRequestListener.onSuccess(bean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 错误的时候回调
            @Override
            public void onFailure(HttpException error, String msg) {
                onRequestListener.onError(msg.toString());
            }

        });
        return httpHandler;
    }
}
