package com.mellania.ejianli.ui.jlhl.tzzl;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Posts the request that initialises a notice directive from a template. Callers implement success
 * and fail to receive the outcome.
 */
public abstract class InitNoticeTaskNet {

    private Context context;

    public InitNoticeTaskNet(Context context) {
        this.context = context;
    }

    static class InitNoticeTaskBean {

        public int errcode;
        public int unixTimestamp;
        public boolean success;
        public String errorMsg;
        public MsgBean msg;

        public static class MsgBean {

            public String notice_directive_id;
        }
    }

    /**
     * The progress dialog is dismissed on both the success and the failure path. The returned
     * handler lets the caller keep or cancel the request.
     */
    public HttpHandler net(String templateId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在初始化通知指令");
        dialog.show();

        final AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<InitNoticeTaskBean>() {

            @Override
            public void onMySucess(InitNoticeTaskBean t) {
                dialog.dismiss();
                // Only the new notice_directive_id is passed on to success.
                success(t.msg.notice_directive_id);
            }

            @Override
            public void onMyFail(HttpException e, String strMsg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "初始化失败：重新初始化");
                fail();
            }
        });
        RequestParams params = new RequestParams();

        // Both values are null when missing from preferences.
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("template_id", templateId);
        map.put("is_init", "1");

        try {
            // The body is the map serialised as UTF-8 JSON. UTF-8 is always supported in Java, so
            // this catch is not reached in practice.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return addRecodNet.request(params, ConstantUtils.init, HttpRequest.HttpMethod.POST);
    }

    public abstract void success(String notice_directive_id);

    public abstract void fail();
}
