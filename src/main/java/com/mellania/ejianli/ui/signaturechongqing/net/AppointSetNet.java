package com.mellania.ejianli.ui.signaturechongqing.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Posts an organization code and signing secret to the unit-relation endpoint, with both values as
 * JSON strings in the body.
 */
public abstract class AppointSetNet {
    private Context context;

    public AppointSetNet(Context context) {
        this.context = context;
    }

    public void net(String organization_code, String sign_secret) {
        final Dialog dialog = Util.createProgressDialog(context, "正在添加公司信息...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity result) {
                dialog.dismiss();
                // Every reply is passed to success without checking errcode, so the subclass must
                // inspect the result itself.
                success(result);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Map<String, Object> map = new HashMap<>();
        // Gson's default settings leave null map values out of the JSON, so a null argument drops
        // its key from the body entirely.
        map.put("organization_code", organization_code);
        map.put("sign_secret", sign_secret);
        // 把对象转换为json串
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        net.request(params, ConstantUtils.cqUnitRelation, HttpRequest.HttpMethod.POST);
    }

    public abstract void success(OkEntity okEntity);
}
