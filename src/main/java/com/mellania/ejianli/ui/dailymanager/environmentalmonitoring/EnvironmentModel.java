package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.bean.EnvironmentDeviceListBean;
import com.mellania.ejianli.bean.EnvironmentDeviceUnitBean;
import com.mellania.ejianli.bean.EnvironmentMonitoringDetailBean;
import com.mellania.ejianli.bean.EnvironmentSettingListBean;
import com.mellania.ejianli.bean.ProjectPersonBean;
import com.mellania.ejianli.bean.SandTableBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环境监测
 */

public class EnvironmentModel {

    /**
     * 获取环境检测设备列表
     *
     * @param context
     * @return
     */
    public static HttpHandler getdevices(Context context, String project_group_id, final String status,
                                         final OnRequestListener<EnvironmentDeviceListBean> onRequestListener) {
        // Each call builds its own HttpUtils and returns the HttpHandler, so the caller can cancel
        // the request. The listener is told of the result only through the RequestCallBack below.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // The saved token goes into Authorization as-is, with no scheme prefix. If no token has
        // been saved, an empty header is sent.
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("status", status);
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getdevices, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getdevices" + responseInfo.result);
                    // Replies are wrapped as {"errcode":..., "msg":...}. getString also returns a
                    // nested msg object as its JSON text, which JsonUtils then maps onto the bean.
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode 200 counts as success. getString turns a numeric 200 into
                    // "200", so either form parses. Any other code hands msg to onError as the
                    // error text.
                    if (Integer.parseInt(errcode)==200){
                        EnvironmentDeviceListBean environmentDeviceBean = JsonUtils.ToGson(msg, EnvironmentDeviceListBean.class);
                        onRequestListener.onSuccess(environmentDeviceBean);
                    }else{
                        onRequestListener.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures pass the library's message string, not a server msg.
                onRequestListener.onError(s.toString());
            }
        });
        return handler;
    }

    /**
     * 获取环境监测详情信息
     *
     * @param context
     * @return
     */
    public static HttpHandler getEnvironmentInfo(Context context, final String smart_environment_id, String project_group_id,
                                                 final OnRequestListener<EnvironmentMonitoringDetailBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        requestParams.addQueryStringParameter("smart_environment_id", project_group_id);
        // The id is appended to the path, e.g. base + "/" + "37".
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEnvironmentInfo + "/" + smart_environment_id, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getdevices" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (Integer.parseInt(errcode)==200){
                        EnvironmentMonitoringDetailBean environmentDeviceBean = JsonUtils.ToGson(msg, EnvironmentMonitoringDetailBean.class);
                        onRequestListener.onSuccess(environmentDeviceBean);
                    }else{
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
        return handler;
    }

    /**
     * 获取环境检测设备型号列表
     *
     * @param context
     * @return
     */
    public static HttpHandler getdeviceUnits(Context context, String from_sign,
                                             final OnRequestListener<EnvironmentDeviceUnitBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // from_sign is sent unchanged as a query parameter; this call sends no project id.
        requestParams.addQueryStringParameter("from_sign", from_sign);
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getdeviceUnits, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getdevices" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (Integer.parseInt(errcode)==200){
                        EnvironmentDeviceUnitBean environmentDeviceBean = JsonUtils.ToGson(msg, EnvironmentDeviceUnitBean.class);
                        onRequestListener.onSuccess(environmentDeviceBean);
                    }else{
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
        return handler;
    }

    /**
     * 环境检测添加设备
     *
     * @param context
     * @param reserved not sent with the request
     * @return
     */
    public static HttpHandler deviceAdd(Context context, String reserved, String project_group_id, String device_from, String device_num,
                                        String remarks, final OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // The reserved parameter is not placed in this map, so only these four keys reach the
        // server.
        Map<String, Object> params = new HashMap<>();
        params.put("project_group_id", project_group_id);
        params.put("device_from", device_from);
        params.put("device_num", device_num);
        params.put("remarks", remarks);
        // By default Gson drops map entries whose value is null. A null remarks is therefore left
        // out of the body rather than sent as null.
        Gson gson = new Gson();
        // The explicit header marks the body as JSON. A StringEntity built with only a charset
        // would otherwise be labelled text/plain.
        requestParams.addHeader("Content-Type", "application/json");
        try {
            // If the charset were rejected, the request would still go out with no body.
            requestParams.setBodyEntity(new StringEntity(gson.toJson(params), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.deviceAdd, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "deviceAdd" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (Integer.parseInt(errcode)==200){
                        // Success hands back the raw msg string, not a parsed bean.
                        onRequestListener.onSuccess(msg);
                    }else{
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
        return handler;
    }

    /**
     * 环境监测 获取设备实时状态
     *
     * @param context
     * @return
     */
    public static HttpHandler getEnvironmentDeviceStatus(Context context, String project_group_id, String device_from, String device_num,
                                                         final OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // All three values go in the query string of a GET; nothing is sent in a body.
        requestParams.addQueryStringParameter("project_group_id", project_group_id);// 项目id
        requestParams.addQueryStringParameter("device_from", device_from);// 品牌
        requestParams.addQueryStringParameter("device_num", device_num);// 设备号
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEnvironmentDeviceStatus, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "getEnvironmentDeviceStatus" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // On errcode 200, msg has to be a JSON object carrying status. Any other errcode
                    // hands msg to onError as the error text before msg is parsed.
                    if (Integer.parseInt(errcode) != 200) {
                        onRequestListener.onError(msg);
                        return;
                    }
                    JSONObject object1 = new JSONObject(msg);
                    String status = object1.getString("status");
                    // An empty status counts as failure even with errcode 200. onError then
                    // receives that status, which may be an empty string.
                    if (Integer.parseInt(errcode) == 200&&!TextUtils.isEmpty(status)) {
                        onRequestListener.onSuccess(status);
                    } else {
                        onRequestListener.onError(status);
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
        return handler;
    }

    /**
     * 阈值设置 （查看阈值）
     *
     * @param context
     * @return
     */
    public static HttpHandler getEnvironmentStandard(Context context, String project_group_id,
                                                     final OnRequestListener<EnvironmentSettingListBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        requestParams.addQueryStringParameter("project_group_id", project_group_id);// 项目id
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEnvironmentStandard, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    UtilLog.e("TAG", "getEnvironmentStandard" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // The thresholds come back inside msg and are mapped to
                    // EnvironmentSettingListBean only on 200.
                    if (Integer.parseInt(errcode) == 200) {
                        EnvironmentSettingListBean environmentDeviceBean = JsonUtils.ToGson(msg, EnvironmentSettingListBean.class);
                        onRequestListener.onSuccess(environmentDeviceBean);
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
        return handler;
    }

    /**
     * 环境监测 阈值设置
     *
     * @param context
     * @return
     */
    public static HttpHandler environmentStandardSave(Context context, String standards, final OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String, Object> params = new HashMap<>();
        // The project id comes from saved preferences, not from a parameter. It is an empty string
        // if none was stored.
        params.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        // standards is stored as a String, so Jackson writes it as an escaped JSON string, not a
        // nested array. For example, [{"a":1}] is sent as "standards":"[{\"a\":1}]".
        params.put("standards", standards);

        ObjectMapper mapper = new ObjectMapper();
        try {
            // Unlike Gson above, Jackson writes null map values as explicit JSON nulls.
            String jsonStr = mapper.writeValueAsString(params);
            //将json配置到请求主体上
            requestParams.setBodyEntity(new StringEntity(jsonStr.toString(), "UTF-8"));
            // setHeader replaces any Content-Type set earlier. If serialization throws, neither
            // the body nor this header is set, but the POST below is still sent.
            requestParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.environmentStandardSave, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "environmentStandardSave" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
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
        return handler;
    }

    /**
     * 环境监测 阈值人选变更
     *
     * @param context
     * @return
     */
    public static HttpHandler environmentStandardAminPut(Context context, String user_id, final OnRequestListener<String> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String, Object> params = new HashMap<>();
        // As in environmentStandardSave, the project comes from preferences. Only user_id is taken
        // from the caller.
        params.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.put("user_id", user_id);

        ObjectMapper mapper = new ObjectMapper();
        try {
            String jsonStr = mapper.writeValueAsString(params);
            //将json配置到请求主体上
            requestParams.setBodyEntity(new StringEntity(jsonStr.toString(), "UTF-8"));
            requestParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.environmentStandardAminPut, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("TAG", "environmentStandardAminPut" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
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
        return handler;
    }

    /**
     * 根据传递的单位类型，id和层级 获取项目或组的所有用户
     */

    public static HttpHandler getUsersOfProjectGroupByUnitV2(Context context,
                                                             String unitKinds, String unitId, String levels, final OnRequestListener<ProjectPersonBean> onRequestListener) {
        RequestParams requestParams = new RequestParams();
        // These reads default to null rather than to the empty string used in the methods above.
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        requestParams.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        // project_group_id is always sent, even when nothing was stored.
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;

        // unitKinds and unit_id are optional filters, added only when non-empty.
        if (!TextUtils.isEmpty(unitKinds)) {
            requestParams.addQueryStringParameter("unitKinds", unitKinds);
        }
        if (!TextUtils.isEmpty(unitId)) {
            requestParams.addQueryStringParameter("unit_id", unitId);
        }
        // levels is always sent. When the caller passes null or "", it falls back to the fixed
        // list "1,2,3,4,10".
        if (!TextUtils.isEmpty(levels)) {
            requestParams.addQueryStringParameter("levels", levels);
        } else {
            requestParams.addQueryStringParameter("levels", "1,2,3,4,10");
        }
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                onRequestListener.onError(msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                try {

                    JSONObject object = new JSONObject(responseInfo.result);

                    String errcode = object.getString("errcode");
                    String message = object.getString("msg");
                    // This compares strings rather than parsing an int, so a non-numeric errcode
                    // simply counts as failure.
                    if (errcode.equals("200")) {
                        ProjectPersonBean groupDepartmentPersonBean = JsonUtils.ToGson(message,
                                ProjectPersonBean.class);
                        onRequestListener.onSuccess(groupDepartmentPersonBean);
                    } else {
                        // Unlike the other calls, onError here receives the whole response body,
                        // not just msg.
                        onRequestListener.onError(responseInfo.result);

                    }

                } catch (Exception e) {
                    // Catching Exception covers JSON, mapping and other runtime errors alike. In
                    // each case no listener callback runs.
                    e.printStackTrace();
                }
            }
        });
        return handler;

    }

    /**
     * 删除环境控制摄像头
     */
    public static HttpHandler environmentDeviceDel(Context context,String smartEnvironmentIds,
                                                     final OnRequestListener<String> onRequestListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        // The ids go in the query string, since this DELETE carries no body. The plural key means
        // the value may list more than one id.
        requestParams.addQueryStringParameter("smart_environment_ids", smartEnvironmentIds);
        String url = ConstantUtils.environmentDeviceDel;
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.DELETE, url, requestParams, new RequestCallBack<String>(){
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                onRequestListener.onError(msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("environmentDeviceDel", responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String message = object.getString("msg");
                    // parseInt failures on errcode fall into the broad catch below. Such a reply
                    // reaches no callback.
                    if (Integer.parseInt(errcode)==200) {
                        onRequestListener.onSuccess(message);
                    } else {
                        onRequestListener.onError(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return handler;

    }

    /**
     * 沙盘列表
     */

    public static HttpHandler getSandTable(Context context,
                                         String projectGroupId, final OnRequestListener<SandTableBean> onRequestListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        // The key is camelCase here, unlike the snake_case project_group_id the other calls use.
        // Keep it as written.
        requestParams.addQueryStringParameter("projectGroupId", projectGroupId);
        String url = ConstantUtils.sandTableList;
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>(){
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                onRequestListener.onError(msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The log tag repeats the one used by environmentDeviceDel, so the two calls share
                // a tag in the log.
                UtilLog.e("environmentDeviceDel", responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String message = object.getString("msg");
                    if (Integer.parseInt(errcode)==200) {
                        // The sand table list arrives inside msg and is mapped to SandTableBean
                        // only when errcode is 200.
                        SandTableBean bean = JsonUtils.ToGson(message, SandTableBean.class);
                        onRequestListener.onSuccess(bean);
                    } else {
                        onRequestListener.onError(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return handler;

    }
}
