package com.mellania.ejianli.ui.topupaward.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 设置最大、最小红包数额
 */

public abstract class UpdateRewordWalletRewordMoneyNet {
    private Context context;

    public UpdateRewordWalletRewordMoneyNet(Context context) {
        this.context = context;
    }

    /**
     * Sends both amounts as a PUT with the saved token and project group. The progress dialog is
     * closed before getSuccess or getFail runs, so subclasses can open new UI from those
     * callbacks.
     */
    public void net(String reword_money,String reword_max_money){
        final Dialog dialog = Util.createProgressDialog(context,"正在更新");
        dialog.show();
        AddRecodNet updateRewordWalletRewordMoneyNet = new AddRecodNet(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity okEntity) {
                dialog.dismiss();
                getSuccess();
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                // On failure, the server message s is shown after the prefix before the dialog
                // closes.
                ToastUtils.centermsg(context,"网络异常："+s);
                dialog.dismiss();
                getFail();
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token",null);
        String projectGroup = SpUtils.getInstance(context).get("project_group_id",null);

        params.addHeader("Authorization",token);
        params.addBodyParameter("project_group_id",projectGroup);
        // The + "" turns a null amount into the text "null", so this call never passes a null body
        // value.
        params.addBodyParameter("reword_money"  ,reword_money + "");
        params.addBodyParameter("reword_max_money",reword_max_money + "");
        updateRewordWalletRewordMoneyNet.request(params, ConstantUtils.updateRewordWalletRewordMoney, HttpRequest.HttpMethod.PUT);
    }

    public abstract void getSuccess();
    public abstract void getFail();
}
