package com.mellania.ejianli.base.details.mypager;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;

/**
 * Uploads a signature image as multipart field "file" with the token header. The progress dialog
 * is dismissed before success or fail; on failure the error msg is toasted first.
 */
public abstract class SignatureNet {
    private Context context;

    public abstract void success(SignatureBean signatureBean);

    public abstract void fail();

    public SignatureNet(Context context) {
        this.context = context;
    }

    /**
     * filePath must be non-null, since new File(null) throws NullPointerException before any
     * request is made.
     */
    public void net(String filePath) {
        final Dialog dialog = Util.createProgressDialog(context, "正在修改签名...");
        dialog.show();


        AddRecodNet net = new AddRecodNet(new MyCallBack<SignatureBean>() {
            @Override
            public void onMySucess(SignatureBean res) {
                dialog.dismiss();
                success(res);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg);
                fail();
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addBodyParameter("file", new File(filePath));
        net.request(params, ConstantUtils.signature, HttpRequest.HttpMethod.POST);

    }

    public static class SignatureBean implements Serializable {

        public String errcode;


    }
}
