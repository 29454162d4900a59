package com.mellania.ejianli.ui.ebim.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.ebim.bean.SmBimFileListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 模型监理项列表列表
 *
 */
public abstract class SmBimFileListNet {
    private Context context;

    public SmBimFileListNet(Context context) {
        this.context = context;
    }

    /**
     * bim_component_id must not be null because it is dereferenced. Pass "" to leave it out. range
     * and bim_type are sent exactly as given.
     */
    public void net(String bim_model_id, String bim_component_id,String bim_type,String range) {
        // The dialog is shown before the request starts, and each callback dismisses it before the
        // result or error is handled.
        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<SmBimFileListEntity>() {
            @Override
            public void onMySucess(SmBimFileListEntity entity) {
                dialog.dismiss();
                getEntity(entity);
            }

            @Override
            public void onMyFail(HttpException e, String error) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + error);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bim_model_id", bim_model_id);
        // A null value throws here. Only an empty string leaves the parameter out.
        if(!bim_component_id.isEmpty()){
            params.addQueryStringParameter("bim_component_id", bim_component_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("range",range);
        params.addQueryStringParameter("bim_type",bim_type);
        net.request(params, ConstantUtils.getSmBimFileList, HttpRequest.HttpMethod.GET);

    }

    /**
     * Only called on success, after the dialog is closed; on failure a toast shows the error
     * instead.
     */
    public abstract void getEntity(SmBimFileListEntity entity);
}
