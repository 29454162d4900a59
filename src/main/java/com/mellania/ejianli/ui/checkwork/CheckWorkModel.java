package com.mellania.ejianli.ui.checkwork;

import android.content.Context;

import com.mellania.ejianli.bean.CheckWorkSettingBean;
import com.mellania.ejianli.bean.PersonAttendanceDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * Static request helpers. Each one returns its HttpHandler to the caller and reports the result
 * through the listener: onSuccess with the parsed bean, or onError with the server msg or the
 * failure text.
 */
public class CheckWorkModel {

    /**
     * 获取当前用户个人的打卡请求
     *
     * @param context
     * @param onRequestListener
     * @return
     */
    public static HttpHandler getPersonAttendance(Context context, final OnRequestListener<PersonAttendanceDetailBean> onRequestListener) {
        //读取之前存储的token,填充到头文件中
        String token = SpUtils.getInstance(context).get("token", null);
        // If no project group is stored, null is sent as projectGroupId.
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);

        String url = ConstantUtils.myTodayAttendance;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", projectGroupId);

        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tagF", msg);
                onRequestListener.onError(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Only errcode 200 counts as success; msg is then the JSON of the bean.
                    if (Integer.parseInt(errcode) == 200) {
                        PersonAttendanceDetailBean bean = JsonUtils.ToGson(msg, PersonAttendanceDetailBean.class);
                        onRequestListener.onSuccess(bean);
                    } else {
                        onRequestListener.onError(msg);
                    }

                } catch (JSONException e) {
                    // If the body is not valid JSON, the listener gets neither onSuccess nor
                    // onError.
                    e.printStackTrace();
                }
            }
        });
        return send;
    }

    /**
     * 请求服务器考勤设置信息
     * @param context
     * @param unitId
     * @param departmentId
     * @param request
     * @return
     */
    public static HttpHandler getAttendance(final Context context, final String unitId, final String departmentId, final OnRequestListener<CheckWorkSettingBean> request) {
        //读取之前存储的token,填充到头文件中
        String token = SpUtils.getInstance(context).get("token", null);
        // Read from shared preferences, not from a parameter, so it always follows the stored
        // current project group.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String url = ConstantUtils.get;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        // A null or empty departmentId sends level=2 and no departmentId. For example,
        // departmentId "5" sends level=3&departmentId=5.
        if (StringUtil.isNullOrEmpty(departmentId)) {
            params.addQueryStringParameter("level", "2");
        } else {
            params.addQueryStringParameter("level", "3");
            params.addQueryStringParameter("departmentId", departmentId);
        }
        // unitId is always sent, even when it is null.
        params.addQueryStringParameter("unitId", unitId);

        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tagF", msg);
                request.onError(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        CheckWorkSettingBean checkWorkSettingBean = JsonUtils.ToGson(msg, CheckWorkSettingBean.class);
                        request.onSuccess(checkWorkSettingBean);
                    } else {
                        request.onError(msg);
                    }

                } catch (JSONException e) {
                    // If the body is not valid JSON, request gets neither onSuccess nor onError.
                    e.printStackTrace();
                }
            }
        });
        return send;
    }
}
