package com.mellania.ejianli.ui.topupaward.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.CreateRewordWalletRechargeEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Creates a recharge order for amount. Subclasses get the entity in getEntity only when the server
 * result is 1.
 */
public abstract class CreateRewordWalletRechargeNet {
    private Context context;
    private CreateRewordWalletRechargeEntity rechargeEntity;
    private float amount;

    public CreateRewordWalletRechargeNet(float amount, Context context) {
        this.amount = amount;
        this.context = context;
    }

    public void net() {
        // Both callbacks dismiss this dialog, so every way out of the request closes it.
        final Dialog dialog = Util.createProgressDialog(context, "创建订单");
        dialog.show();
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<CreateRewordWalletRechargeEntity>() {
            @Override
            public void onMySucess(CreateRewordWalletRechargeEntity createRewordWalletRechargeEntity) {
                dialog.dismiss();
                // Any other result shows a toast and never calls getEntity, so callers get no
                // callback for a refused order.
                if (createRewordWalletRechargeEntity.getMsg().getResult() == 1) {
                    getEntity(createRewordWalletRechargeEntity);
                } else {
                    ToastUtils.centermsg(context, "不能生成订单");
                }
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        // token and project_group_id are null when they were never saved.
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        // amount is sent as float text, for example 100f becomes "100.0".
        params.addQueryStringParameter("amount", "" + amount);
        addRecodNet.request(params, ConstantUtils.createRewordWalletRecharge, HttpRequest.HttpMethod.GET);
    }

    public abstract void getEntity(CreateRewordWalletRechargeEntity entity);
}
