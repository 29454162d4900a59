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

public abstract class IsCQProjectGroupNet {
    private Context context;

    public IsCQProjectGroupNet(Context context) {
        this.context = context;
    }

    /**
     * project_group_id is read from preferences with a null default, so the query may carry a null
     * when no group has been chosen.
     */
    public void net() {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取项目接入住建委信息...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<AccessInfoOfPgBean>() {
            @Override
            public void onMySucess(AccessInfoOfPgBean obj) {
                dialog.dismiss();
                success(obj);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                // The error and message are dropped. Implementations only learn that the call
                // failed.
                fail();
            }
        });
        RequestParams param = new RequestParams();
        String token = (String) SpUtils.getInstance(context).get("token", null);
        String projectGroupId = (String) SpUtils.getInstance(context).get("project_group_id", null);
        param.addHeader("Authorization", token);
        param.addQueryStringParameter("project_group_id", projectGroupId);
        // Only this request sets a timeout (8000); the others keep AddRecodNet's default. It must
        // be set before request() to take effect.
        net.setTimeOut(8000);
        net.request(param, ConstantUtils.getAccessInfoOfPg, HttpRequest.HttpMethod.GET);
    }
    public abstract void success(AccessInfoOfPgBean obj);

    public abstract void fail();

    public static class AccessInfoOfPgBean implements Serializable {

        public int errcode;
        public MsgBean msg;
        public int unixTimestamp;
        public boolean success;

        public static class MsgBean {
            public String provinceId;
            public int templateProvinceId;
            /**
             * The field starts at 0, so it reads as 0 unless the response sets it.
             */
            public int accessZjw = 0;
            public int isSupportZjw;
            public String caSealType;
            public ZjwInfoBean zjwInfo;

            public static class ZjwInfoBean {

                public String statusCode;
                public String errorMsg;
                public int projectGroupReady;
                public int unitReady;
                /**
                 * userReady and unitBindPgReady are Strings, while projectGroupReady and unitReady
                 * are ints. Compare them accordingly.
                 */
                public String userReady;
                public String unitBindPgReady;
            }
        }
    }
}
