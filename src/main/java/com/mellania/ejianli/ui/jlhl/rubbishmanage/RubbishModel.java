package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import android.content.Context;

import com.mellania.ejianli.bean.RubbishCountBean;
import com.mellania.ejianli.bean.RubbishDetailBean;
import com.mellania.ejianli.bean.RubbishTypeBean;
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

import java.util.List;

import org.json.JSONObject;

/**
 * Static request helpers for garbage data. Each call sends the stored token as the Authorization
 * header and returns the xUtils HttpHandler for that request. Results arrive through
 * OnRequestListener.
 */
public class RubbishModel {

    /**
     * 获取垃圾类型列表
     * */
    public static HttpHandler getGarbageTypes(Context context, final OnRequestListener<RubbishTypeBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getGarbageTypes;
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);

        return httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                // A transport failure passes the xUtils error string. The server-error path passes
                // the whole response body instead.
                onRequestListener.onError(s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    // Success needs errcode to be the text "200". msg holds the payload, which is
                    // parsed into the bean. Any other code passes the full raw body to onError,
                    // not just msg.
                    if (errcode.equals("200")) {
                        RubbishTypeBean rubbishTypeBean = JsonUtils.ToGson(msg, RubbishTypeBean.class);
                        onRequestListener.onSuccess(rubbishTypeBean);
                    } else {
                        onRequestListener.onError(responseInfo.result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取垃圾信息编辑数据
     * @return 请求句柄，结果以 RubbishDetailBean 回调
     */
    public static HttpHandler getGarbageEditor(Context context, final OnRequestListener<RubbishDetailBean> onRequestListener) {
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getGarbageEditor;
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        // The request is scoped to the project group stored in preferences, and no record id is
        // sent.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);

        return httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                onRequestListener.onError(s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        RubbishDetailBean detail = JsonUtils.ToGson(msg, RubbishDetailBean.class);
                        onRequestListener.onSuccess(detail);
                    } else {
                        onRequestListener.onError(responseInfo.result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取垃圾信息详情
     * @param  garbageId 垃圾信息id
     * @return 请求句柄，结果以 RubbishDetailBean 回调
     */
    public static HttpHandler getGarbage(Context context, String garbageId, final OnRequestListener<RubbishDetailBean> onRequestListener) {
        RequestParams params = new RequestParams(); // 创建请求参数对象
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();

        // The garbage id is sent as given. The detail arrives as a RubbishDetailBean, the same
        // type that getGarbageEditor returns.
        params.addQueryStringParameter("garbage_id", garbageId);
        return httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGarbage, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                onRequestListener.onError(s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // This uses the same rule as the other calls: only "200" yields a bean, and
                    // anything else hands the raw body to onError.
                    if (errcode.equals("200")) {
                        RubbishDetailBean rubbishDetail = JsonUtils.ToGson(msg, RubbishDetailBean.class);
                        onRequestListener.onSuccess(rubbishDetail);
                    } else {
                        onRequestListener.onError(responseInfo.result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 统计垃圾信息
     * @param garbage_type_id 垃圾类型id条件
     * @param start_time 开始时间
     * @param  end_time  结束时间
     * @param  project_id 标段id
     * @return 请求句柄，结果以 RubbishCountBean 回调
     */
    public static HttpHandler getGarbageStatistics(Context context, List<Integer> garbage_type_id, String project_id, String start_time, String end_time, final OnRequestListener<RubbishCountBean> onRequestListener) {
        RequestParams params = new RequestParams(); // 创建请求参数对象
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        params.addHeader("Authorization", token);


        // The project group always comes from preferences, while project_id is supplied by the
        // caller.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addQueryStringParameter("project_group_id", project_group_id);

        // A null or empty list leaves this parameter out entirely. Otherwise the list is sent as
        // its List.toString text, so [1, 2] is sent as "[1, 2]".
        if (garbage_type_id != null && garbage_type_id.size() > 0) {
            params.addQueryStringParameter("garbage_type_id", garbage_type_id.toString());
        }
        // These three parameters are always added, whatever their value.
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("start_time", start_time);
        params.addQueryStringParameter("end_time", end_time);
        return httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGarbageStatistics, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                onRequestListener.onError(s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        RubbishCountBean rubbishCount = JsonUtils.ToGson(msg, RubbishCountBean.class);
                        onRequestListener.onSuccess(rubbishCount);
                    } else {
                        onRequestListener.onError(responseInfo.result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
