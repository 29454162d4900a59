package com.mellania.ejianli.ui.signaturechongqing.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Fetches the current user's seals. The endpoint is chosen from the ca_seal_type stored in
 * preferences.
 */
public abstract class GetUserSealsNet {
    private Context context;

    public GetUserSealsNet(Context context) {
        this.context = context;
    }

    public void net(String sealType, String project_group_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求签章...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<UserSealsBean>() {
            @Override
            public void onMySucess(UserSealsBean result) {
                dialog.dismiss();
                // success receives the parsed reply regardless of errcode.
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
        // project_group_id is optional, but seal_type is always added.
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("seal_type", sealType);
        String url = "";
        String province_id = SpUtils.getInstance(context).getString("province_id", "");
        String caSealType = SpUtils.getInstance(context).getString("ca_seal_type", "");
        // "0" selects normalGetSeals, "27" selects getNewUserSeals, and "-1" selects
        // getUserSealsBJ. Any other stored value leaves url as the empty string it started with.
        if("0".equals(caSealType)){
            url = ConstantUtils.normalGetSeals;
        }else{
            switch (caSealType) {
                case "27":
                    url = ConstantUtils.getNewUserSeals;
                    break;
                case "-1":
                    url = ConstantUtils.getUserSealsBJ;
                    break;
            }
        }
        net.request(params, url, HttpRequest.HttpMethod.GET);
    }

    public abstract void success(UserSealsBean userSealsBean);
}
