/*
 * Asks the server to create a table for one business module record, and returns its editor address
 * and file id. net puts the stored token and project_group_id together with the caller's template,
 * project, module, location and record ids into a GET sent with caching off. An errcode of "200"
 * passes the parsed MsgBean to success; any other reply shows msg as a toast and calls fail. The
 * nested TemplateWithLatestDataBean.MsgBean is also what GetTemplateWithLatestDataNet parses its
 * replies into, so renaming its fields changes both requests.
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

import java.io.Serializable;

/**
 * 为业务模块新建一份表格(带最新数据)。成功时 success 收到新表格的编辑地址和文件 id，失败时 fail。
 */
public abstract class InitNayunTemplateForModuleNet {

    /**
     * Used for stored settings and toasts; it is held for the life of this object.
     */
    private Context context;

    public InitNayunTemplateForModuleNet(Context context) {
        this.context = context;
    }

    /**
     * Receives the msg object parsed from a "200" reply, which carries tableEditorUrl and
     * taskMimeId.
     */
    public abstract void success(TemplateWithLatestDataBean.MsgBean bean);

    public abstract void fail();

    /**
     * location 为 "纬度,经度"
     */
    public void net(String templateId, String projectId, String moduleId, String location, String moduleForeignId) {
        RequestParams params = new RequestParams();
        // The token and project group are read from storage on each call, so later logins or group
        // switches are used.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("template_id", templateId);
        params.addQueryStringParameter("project_id", projectId);
        params.addQueryStringParameter("module_id", moduleId);
        // Passed through as given; the caller must put latitude before longitude.
        params.addQueryStringParameter("location", location);
        params.addQueryStringParameter("module_foreign_id", moduleForeignId);
        HttpUtils httpUtils = new HttpUtils();
        // Expiry 0 makes each call hit the server instead of a cached reply, because every call is
        // meant to create a new table.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.base_url_host + "/initNayunTemplateForModule", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as text; getString turns a numeric 200 into
                            // "200", so both forms succeed.
                            if ("200".equals(errcode)) {
                                // msg is taken as the nested object's JSON text and mapped
                                // straight onto MsgBean.
                                success(JsonUtils.ToGson(msg, TemplateWithLatestDataBean.MsgBean.class));
                            } else {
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
                        // Transport failures show a fixed network hint, not the server's text.
                        ToastUtils.shortgmsg(context, "请检查网络连接");
                        fail();
                    }
                });
    }

    /**
     * 带最新数据的表格接口返回的数据，msg 部分为 MsgBean
     */
    public static class TemplateWithLatestDataBean implements Serializable {
        public String errcode;
        /**
         * Field names must match the reply keys, because both request classes map msg onto MsgBean
         * by name.
         */
        public MsgBean msg;

        public static class MsgBean implements Serializable {
            /**
             * 表格的编辑/查看地址
             */
            public String tableEditorUrl;
            /**
             * 表格文件的 id
             */
            public String taskMimeId;
        }
    }
}
