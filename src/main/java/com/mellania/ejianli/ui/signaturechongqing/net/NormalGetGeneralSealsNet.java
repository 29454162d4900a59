package com.mellania.ejianli.ui.signaturechongqing.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.bean.GetGeneralSealsBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Same paged general-seal query as GetGeneralSealsNet, but sent to normalGetSeals. That is the
 * same endpoint GetUserSealsNet uses when ca_seal_type is "0".
 */
public abstract class NormalGetGeneralSealsNet {
    private Context context;

    public NormalGetGeneralSealsNet(Context context) {
        this.context = context;
    }

    public void net(String project_group_id, String sealType, String pageIndex, String pageSize) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求签章...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<GetGeneralSealsBean>() {
            @Override
            public void onMySucess(GetGeneralSealsBean result) {
                dialog.dismiss();
                // The reply reaches success without an errcode check.
                success(result);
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
        params.addQueryStringParameter("pageIndex", pageIndex);
        params.addQueryStringParameter("pageSize", pageSize);
        params.addQueryStringParameter("seal_type", sealType);
        // project_group_id is left off the query when it is null or empty.
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        net.request(params, ConstantUtils.normalGetSeals, HttpRequest.HttpMethod.GET);
    }


    public abstract void success(GetGeneralSealsBean sealsBean);

    public abstract void fail();
}
