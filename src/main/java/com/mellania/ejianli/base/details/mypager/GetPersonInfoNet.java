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

import java.io.Serializable;
import java.util.List;

/**
 * Subclasses supply success() and fail(). net() fetches the current person record with the stored
 * token and caches part of it in preferences before calling success().
 */
public abstract class GetPersonInfoNet {
    private Context context;

    public GetPersonInfoNet(Context context) {
        this.context = context;
    }

    public void net() {
        // The dialog is shown before the request starts. Each callback dismisses it first, so it
        // closes on both paths.
        final Dialog dialog = Util.createProgressDialog(context, "正在获取个人信息");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<GetPersonInfoBean>() {
            @Override
            public void onMySucess(GetPersonInfoBean bean) {
                dialog.dismiss();
                // When user is null, neither success() nor fail() runs and only a toast is shown,
                // so callers get no callback in that case.
                if (bean.msg.user != null) {
                    // IsAuthenticationNet writes the same two status keys, so the response that
                    // arrives last decides the cached value.
                    SpUtils.getInstance(context).save("collection_face_status", bean.msg.user.collection_face_status);
                    SpUtils.getInstance(context).save("collection_signature_status", bean.msg.user.collection_signature_status);
                    SpUtils.getInstance(context).save("identity_code", bean.msg.user.identity_code);
                    // The signature is cached under "signature_base64_cq", not "signature".
                    // Readers must use this key.
                    SpUtils.getInstance(context).save("signature_base64_cq", bean.msg.user.signature);
                    success();
                } else {
                    ToastUtils.shortgmsg(context, "人员未备案");
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                fail();
            }
        });

        RequestParams param = new RequestParams();
        // The token comes from preferences with a null default. The header is added even when no
        // token was saved.
        param.addHeader("Authorization", (String) SpUtils.getInstance(context).get("token", null));

        net.request(param, ConstantUtils.getPersonInfoTX, HttpRequest.HttpMethod.GET);
    }
    /**
     * This is called only after the four values are saved, so implementations can read them back
     * from preferences.
     */
    public abstract void success();

    public abstract void fail();

    public static class GetPersonInfoBean implements Serializable {
        public int errcode;
        public double unixTimestamp;
        public boolean success;
        public MsgBean msg;
        public static class MsgBean {

            public UserBean user;
            public static class UserBean {
                public String user_id;
                public String mobile_phone;
                public String gender;
                public String email;
                public String person_id;
                public String person_name;
                public String insert_time;
                public String status;
                public String certificate_picture_front;
                public String certificate_picture_back;
                public String collection_face_status;
                public String collection_seal_status;
                public String collection_signature_status;//签名是否采集
                public String chongqing_zysd_unit_id;
                public String chongqing_zysd_user_id;
                public String identity_code;
                public String signature;//签名
                public List<CertificatsBean> certificats;
                public List<ApprovalsBean> approvals;
                public static class CertificatsBean {

                    public String chongqing_user_certificat_id;
                    public String certificat_no;
                    public String certificat_name;
                    public String certificat_type;
                    public String certificat_picture;
                    public String certificat_validity_period;
                    public String chongqing_zysd_user_id;
                    public String insert_time;
                }

                public static class ApprovalsBean {

                    public String approved_date_time;
                    public String chongqing_user_approval_id;
                    public String comments;
                    public String status;
                    public String chongqing_zysd_user_id;
                    public String insert_time;
                }
            }
        }
    }
}
