package com.mellania.ejianli.ui.topupaward.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.RewordWalletEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 获取钱包信息
 */

public abstract class GetRewordWalletNet {

    private Context context;
    private float balance;

    public GetRewordWalletNet(Context context) {
        this.context = context;
    }

    /**
     * Returns the handler from the request so the caller can keep hold of it.
     */
    public HttpHandler net() {
        final Dialog dialog = Util.createProgressDialog(context, "项目加载中");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<RewordWalletEntity>() {
            @Override
            public void onMySucess(RewordWalletEntity data) {
                dialog.dismiss();
                // A response without msg or wallet throws here, after the dialog is already
                // dismissed.
                float balance = data.getMsg().getWallet().getBalance();//余额
                int reword_wallet_id = data.getMsg().getWallet().getReword_wallet_id();//id
                // Caches the master switch under "reword_bonus_on". Only 1 counts as on.
                if (data.getMsg().getWallet().getReword_on_off() == 1) {
                    //总开关是开的
                    SpUtils.getInstance(context).save("reword_bonus_on", true);
                } else {
                    //总开关是关的
                    SpUtils.getInstance(context).save("reword_bonus_on", false);
                }
                getBalanceAndId(balance, reword_wallet_id);
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                dialog.dismiss();
                // Failure is reported as balance -1 and id -1, and callers tell it apart by these
                // values.
                getBalanceAndId(-1, -1);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        return net.request(params, ConstantUtils.getRewordWallet, HttpRequest.HttpMethod.GET);
    }

    public abstract void getBalanceAndId(float balance, int reword_wallet_id);
}
