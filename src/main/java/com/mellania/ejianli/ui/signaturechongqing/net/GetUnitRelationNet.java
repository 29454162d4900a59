package com.mellania.ejianli.ui.signaturechongqing.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetUnitRelationBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Fetches the stored unit relation information. The request carries only the Authorization header
 * and no parameters.
 */
public abstract class GetUnitRelationNet {
    private Context context;

    public GetUnitRelationNet(Context context) {
        this.context = context;
    }

    /**
     * Unlike the other requests here, this returns the handler from request, so the caller can
     * keep a reference to the call in progress.
     */
    public HttpHandler net() {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求建委备案信息...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<GetUnitRelationBean>() {
            @Override
            public void onMySucess(GetUnitRelationBean result) {
                dialog.dismiss();
                // The bean goes to success without any errcode check.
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
        return net.request(params, ConstantUtils.getUnitRelation, HttpRequest.HttpMethod.GET);
    }

    public abstract void success(GetUnitRelationBean relationBeans);
}
