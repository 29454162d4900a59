package com.mellania.ejianli.ui.ebim.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.ebim.bean.PatrolBimComponentListEntity;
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
 * 建筑-模型构件详情详情下面巡查记录
 *
 */
public abstract class PatrolBimComponentListNet {
    /**
     * Kept to build the progress dialog, read the stored login values and show the failure toast.
     */
    private Context context;

    public PatrolBimComponentListNet(Context context) {
        this.context = context;
    }

    /**
     * Blocks with a progress dialog until the request ends; both callbacks dismiss it, so it
     * closes on success and on failure alike.
     */
    public void net(String bim_model_id) {
        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<PatrolBimComponentListEntity>() {
            @Override
            public void onMySucess(PatrolBimComponentListEntity entity) {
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
        // Token and project group are read with a null default and sent without checks.
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bim_model_id", bim_model_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        net.request(params, ConstantUtils.getPatrolBimComponentList, HttpRequest.HttpMethod.GET);

    }

    /**
     * Only called on success, after the dialog is closed; on failure a toast shows the error
     * instead.
     */
    public abstract void getEntity(PatrolBimComponentListEntity entity);
}
