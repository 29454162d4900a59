package com.mellania.ejianli.ui.topupaward.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.RewordWalletModelSettingsEnity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Loads the reward module settings of one wallet in the saved project group.
 */
public abstract class GetRewordWalletModelSettingsNet {

    private Context context;

    public GetRewordWalletModelSettingsNet(Context context) {
        this.context = context;
    }

    /**
     * reword_wallet_id is sent unchanged, next to the saved project_group_id.
     */
    public void net(String reword_wallet_id) {
        final Dialog dialog = Util.createProgressDialog(context, "获取钱包设置中");
        dialog.show();
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<RewordWalletModelSettingsEnity>() {
            @Override
            public void onMySucess(RewordWalletModelSettingsEnity rewordWalletModelSettingsEnity) {
                dialog.dismiss();
                // The response goes on without a result check. On failure there is only a toast
                // and getData is never called.
                getData(rewordWalletModelSettingsEnity);
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "获取项目公司奖励模块设置列表：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("reword_wallet_id", reword_wallet_id);
        addRecodNet.request(params, ConstantUtils.getRewordWalletModelSettings, HttpRequest.HttpMethod.GET);
    }

    public abstract void getData(RewordWalletModelSettingsEnity data);
}
