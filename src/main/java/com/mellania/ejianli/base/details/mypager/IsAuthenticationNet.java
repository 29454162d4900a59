package com.mellania.ejianli.base.details.mypager;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

public abstract class IsAuthenticationNet {
    private Context context;

    public IsAuthenticationNet(Context context) {
        this.context = context;
    }

    /**
     * This POST has no body; only the Authorization header identifies the user.
     */
    public void net() {
        final Dialog dialog = Util.createProgressDialog(context, "正在校检信息");
        dialog.show();
        RequestParams param = new RequestParams();
        param.addHeader("Authorization", (String) SpUtils.getInstance(context).get("token", null));
        AddRecodNet net = new AddRecodNet(new MyCallBack<IsAuthenticationBean>() {
            @Override
            public void onMySucess(IsAuthenticationBean obj) {
                dialog.dismiss();
                // When msg is null, caching is skipped but success() still receives obj, so
                // implementations must handle a null msg.
                if (obj.msg != null) {
                    // These keys are shared with GetPersonInfoNet, and whichever response arrives
                    // later overwrites them.
                    SpUtils.getInstance(context).save("collection_face_status", obj.msg.collection_face_status);
                    SpUtils.getInstance(context).save("collection_signature_status", obj.msg.collection_signature_status);
                }
                success(obj);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                // Only the message string is passed on; no toast is shown here, so display is left
                // to the implementation.
                fail(msg);
            }
        });
        net.request(param, ConstantUtils.isAuthentication, HttpRequest.HttpMethod.POST);
    }

    public abstract void success(IsAuthenticationBean obj);

    public abstract void fail(String error);

    public static class IsAuthenticationBean implements Serializable {
        public String unixTimestamp;
        public int errcode;
        public MsgBean msg;

        public static class MsgBean implements Serializable {
            public String collection_face_status;
            public String facesRecognitionToFace;
            public String collection_signature_status;
            public String collection_face_url;
            public String personId;
            public String token;
            public String unitCode;
            public String unitMsg;
        }
    }
}
