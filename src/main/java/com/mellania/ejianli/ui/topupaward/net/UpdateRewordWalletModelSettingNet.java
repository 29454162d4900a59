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

public abstract class UpdateRewordWalletModelSettingNet {
    private Context context;

    public UpdateRewordWalletModelSettingNet(Context context) {
        this.context = context;
    }

    /**
     * settingid is sent as reword_wallet_model_setting_id. model_on_off is sent as text and echoed
     * to getSuccess.
     */
    public void net(String settingid, final int model_on_off) {
        final Dialog dialog = Util.createProgressDialog(context, "正在更新");
        dialog.show();
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity okEntity) {
                dialog.dismiss();
                // Success means only that the request returned. The OkEntity content is not
                // checked.
                getSuccess(model_on_off);
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                ToastUtils.centermsg(context, "修改项目公司奖励模块设置：" + msg);
                dialog.dismiss();
                // getFail always gets 0 whatever model_on_off was, so callers cannot tell from it
                // which change failed.
                getFail(0);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addBodyParameter("reword_wallet_model_setting_id", settingid);
        params.addBodyParameter("model_on_off", "" + model_on_off);
        addRecodNet.request(params, ConstantUtils.updateRewordWalletModelSetting, HttpRequest.HttpMethod.PUT);
    }

    public abstract void getSuccess(int state);

    public abstract void getFail(int state);
}
