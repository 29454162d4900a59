package com.mellania.ejianli.model;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSmForeignTaskModel {
    /**
     * Posts sm_id, foreign_task_id and foreign_task_type as a JSON body, and only task_name from
     * the reply reaches onSuccess. listener must not be null, since the failure and error paths
     * call it unchecked.
     */
    public static HttpHandler add(Context context, String sm_id, String foreign_task_id, String foreign_task_type, final OnRequestListener<String> listener) {
        // This is null when no token is stored, and the header is still added with it.
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.addSmForeignTask;

        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);// 不缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        UtilLog.e("tag", sm_id + "--" + foreign_task_id + "--" + foreign_task_type);
        Map<String, String> map = new HashMap<String, String>();
        map.put("sm_id", sm_id);
        map.put("foreign_task_id", foreign_task_id);
        map.put("foreign_task_type", foreign_task_type);
        ObjectMapper mapper = new ObjectMapper();
        String json;
        // If serialising fails, the request is still sent, with no body and no JSON content type.
        try {
            json = mapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);
                // Network failures are reported as timeouts and carry the exception message rather
                // than msg.
                listener.onTimeOut(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string. A non-numeric value throws
                    // NumberFormatException, which the JSONException catch does not handle.
                    if (Integer.parseInt(errcode) == 200) {
                        // On success, msg is itself a JSON object string that must contain
                        // task_name.
                        JSONObject jsonObjectw = new JSONObject(msg);
                        String task_name = jsonObjectw.getString("task_name");
                        if (listener != null) {
                            listener.onSuccess(task_name);
                        }
                    } else {
                        listener.onError(msg);
                    }

                } catch (JSONException e) {
                    // A malformed reply or a missing field reaches no listener method.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 新增外部任务关联
     */
    public static HttpHandler add2(Context context, final String sm_id, final String foreign_task_id, String relationIds, boolean need5_2, boolean need5_1, final OnRequestListener<String> listener) {
        // Body example with need5_2 true and need5_1 false: {sm_id, project_group_id,
        // foreignTaskList:[{module_id:"5",foreign_task_classify:"2"},{module_id:"29",foreign_task_id}]},
        // plus relationIds when given.
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        final String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        String url = ConstantUtils.addSmForeignTaskv2;

        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);// 不缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sm_id", sm_id);
        // A missing project_group_id is written as JSON null, since ObjectMapper includes null map
        // values by default.
        map.put("project_group_id", project_group_id);

        // The order is fixed: classify 2 first, then classify 1, then the module 29 entry.
        List<Map<String, String>> foreignTaskList = new ArrayList<>();
        if (need5_2) {
            //模块5下面的外部任务
            Map<String, String> sub = new HashMap<>();
            sub.put("module_id", "5");
            sub.put("foreign_task_classify", "2");
            foreignTaskList.add(sub);
        }

        if (need5_1) {
            //模块5下面的外部任务
            Map<String, String> sub = new HashMap<>();
            sub.put("module_id", "5");
            sub.put("foreign_task_classify", "1");
            foreignTaskList.add(sub);
        }

        //模块29下的外部任务
        Map<String, String> sub = new HashMap<>();
        sub.put("module_id", "29");
        sub.put("foreign_task_id", foreign_task_id);
        foreignTaskList.add(sub);

        // relationIds is left out entirely when it is null or empty.
        if (!TextUtils.isEmpty(relationIds)) {
            map.put("relationIds", relationIds);
        }
        // The module 29 entry is always added, so the list is never empty here.
        if (foreignTaskList.size() > 0) {
            map.put("foreignTaskList", foreignTaskList);
        }

        ObjectMapper mapper = new ObjectMapper();
        String json;
        try {
            json = mapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);
                listener.onTimeOut(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (Integer.parseInt(errcode) == 200) {
                        if (listener != null) {
                            // Unlike add, this passes the raw msg string through.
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
    }

}
