package com.mellania.ejianli.ui.signaturechongqing.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Same paged query as GetGeneralSealsNet, but it hits getSeals and parses the reply into
 * GetSealsBean.
 */
public abstract class GetSealsNet {
    private Context context;

    public GetSealsNet(Context context) {
        this.context = context;
    }

    public void net(String project_group_id, String sealType, String pageIndex, String pageSize) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求签章...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<GetSealsBean>() {
            @Override
            public void onMySucess(GetSealsBean result) {
                dialog.dismiss();
                // No errcode check here, so success receives any reply that parses.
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
        // Paging values are sent as given. For example, pageIndex "1" and pageSize "20" go out
        // exactly as those strings.
        params.addQueryStringParameter("pageIndex", pageIndex);
        params.addQueryStringParameter("pageSize", pageSize);
        params.addQueryStringParameter("seal_type", sealType);
        // project_group_id is added only when it is non-empty. Otherwise the query has just paging
        // and seal_type.
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        net.request(params, ConstantUtils.getSeals, HttpRequest.HttpMethod.GET);
    }

    public abstract void success(GetSealsBean sealsBean);
    public abstract void fail();
}
