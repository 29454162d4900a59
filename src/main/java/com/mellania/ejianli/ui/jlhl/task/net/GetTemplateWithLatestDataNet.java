/*
 * Fetches the address of a template table filled with the latest data, using either of two request
 * shapes that share one sender. Each net overload builds its own query parameters and hands them
 * to send. send adds the stored token and project_group_id and issues a GET with caching off. On
 * an errcode of "200", msg is mapped onto InitNayunTemplateForModuleNet's MsgBean and its
 * tableEditorUrl goes to success; any other reply toasts msg and calls fail. Callers subclass this
 * and supply success and fail, which are the only way results come back.
 */
package com.mellania.ejianli.ui.jlhl.task.net;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取填好最新业务数据的模板(表格)地址。成功时 success 收到表格的地址，失败(网络错误或 errcode 不是 200)时 fail。
 */
public abstract class GetTemplateWithLatestDataNet {

    /**
     * Used for reading stored settings and for toasts; it is held for the life of this object.
     */
    private Context context;

    public GetTemplateWithLatestDataNet(Context context) {
        this.context = context;
    }

    public abstract void success(String url);

    public abstract void fail();

    /**
     * 任务的模板
     */
    public void net(String templateId, String projectId, String projectTaskId, int isProjectMore) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("template_id", templateId);
        params.addQueryStringParameter("project_id", projectId);
        params.addQueryStringParameter("project_task_id", projectTaskId);
        // The int is turned into text, so 1 is sent as "1"; the other overload takes this value as
        // a String already.
        params.addQueryStringParameter("is_project_more", isProjectMore + "");
        send(ConstantUtils.base_url_host + "/getTemplateWithLatestData", params);
    }

    /**
     * 业务模块(module_id)的模板，moduleForeignId 为业务记录的 id
     */
    public void net(String templateId, String projectId, String moduleForeignId, String isProjectMore, String moduleId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("template_id", templateId);
        params.addQueryStringParameter("project_id", projectId);
        params.addQueryStringParameter("module_foreign_id", moduleForeignId);
        params.addQueryStringParameter("is_project_more", isProjectMore);
        params.addQueryStringParameter("module_id", moduleId);
        send(ConstantUtils.base_url_host + "/getTemplateWithLatestDataForModule", params);
    }

    /**
     * Shared by both overloads, so header, group and reply handling stay the same for the two
     * endpoints.
     */
    private void send(String url, RequestParams params) {
        // Token and group are read from storage on every send, so values saved after construction
        // are used.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        HttpUtils httpUtils = new HttpUtils();
        // Expiry 0 means a cached answer is never reused, so every call reaches the server for the
        // latest data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString also turns a numeric errcode into text, so both 200 and "200"
                    // match the check below.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        // msg is read with getString, which yields the nested object's JSON text;
                        // that text is then mapped onto MsgBean.
                        InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean bean =
                                JsonUtils.ToGson(msg, InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean.class);
                        success(bean.tableEditorUrl);
                    } else {
                        // The server's msg is shown to the user before fail is called.
                        ToastUtils.shortgmsg(context, msg);
                        fail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network-level failures ignore the library's message and show a fixed hint
                // instead.
                ToastUtils.shortgmsg(context, "请检查网络连接");
                fail();
            }
        });
    }
}
