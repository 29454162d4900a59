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
 * Fetches one page of general seals of the given type with a GET, and passes the parsed bean to
 * success.
 */
public abstract class GetGeneralSealsNet {
    private Context context;

    public GetGeneralSealsNet(Context context) {
        this.context = context;
    }

    public void net(String project_group_id, String sealType, String pageIndex, String pageSize) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求签章...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<GetGeneralSealsBean>() {
            @Override
            public void onMySucess(GetGeneralSealsBean result) {
                dialog.dismiss();
                // The reply reaches success whatever its errcode. Only transport failures show a
                // toast.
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
        // The paging values go onto the query unchanged as strings, so the caller decides the
        // index base and the page size.
        params.addQueryStringParameter("pageIndex", pageIndex);
        params.addQueryStringParameter("pageSize", pageSize);
        params.addQueryStringParameter("seal_type", sealType);
        // When project_group_id is null or empty, the query carries no project_group_id parameter
        // at all.
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        net.request(params, ConstantUtils.getGeneralSeals, HttpRequest.HttpMethod.GET);
    }


    public abstract void success(GetGeneralSealsBean sealsBean);

    public abstract void fail();
}
