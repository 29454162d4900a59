package com.mellania.ejianli.base.details.mypager;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public abstract class GetPersonSignatureNet {
    private Context context;

    public GetPersonSignatureNet(Context context) {
        this.context = context;
    }

    /**
     * codeData goes out as the "token" field of a JSON body. It is separate from the Authorization
     * header, which carries the stored login token.
     */
    public void net(String codeData) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求签名...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<GetPersonSignature>() {
            @Override
            public void onMySucess(GetPersonSignature bean) {
                dialog.dismiss();
                // The bean is passed on unchecked, so msg or msg.signature may be null here.
                success(bean);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                // The server message is shown as a toast before fail(), so implementations need
                // not show it again.
                ToastUtils.shortgmsg(context, msg);
                fail();
            }
        });
        RequestParams param = new RequestParams();
        param.addHeader("Authorization", (String) SpUtils.getInstance(context).get("token", null));
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", codeData);
        Gson gson = new Gson();
        // Every Java platform must support UTF-8, so this catch should not run. If it did, the
        // request would still go out without a body.
        try {
            param.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        net.request(param, ConstantUtils.getPersonSignature, HttpRequest.HttpMethod.POST);
    }

    public abstract void success(GetPersonSignature obj);

    public abstract void fail();

    public static class GetPersonSignature implements Serializable {
        /**
         * errcode and unixTimestamp are Strings in this response, unlike the int fields in the
         * other beans.
         */
        public String errcode;
        public String unixTimestamp;
        public MsgBean msg;

        public static class MsgBean implements Serializable {
            public String signature;
        }
    }
}
