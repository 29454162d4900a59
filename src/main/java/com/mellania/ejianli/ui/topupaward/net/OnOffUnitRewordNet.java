package com.mellania.ejianli.ui.topupaward.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.OnOffUnitRewordEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 开关项目公司奖励
 */

public abstract class OnOffUnitRewordNet {

    private Context context;

    public OnOffUnitRewordNet(Context context) {
        this.context = context;
    }

    /**
     * reword_on_off is sent unchanged. Here it only picks the dialog text: 0 shows "closing" and
     * any other value shows "opening".
     */
    public void net(final int reword_on_off) {
        Dialog dialog;
        if (reword_on_off == 0) {
            dialog = Util.createProgressDialog(context, "关闭中...");

        } else {
            dialog = Util.createProgressDialog(context, "打开中...");
        }
        dialog.show();
        // dialog is assigned in two branches, so the callbacks capture this final copy.
        final Dialog finalDialog = dialog;
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<OnOffUnitRewordEntity>() {
            @Override
            public void onMySucess(OnOffUnitRewordEntity onOffUnitRewordEntity) {
                finalDialog.dismiss();
                // getSuccess echoes the requested state. Nothing is read from the response.
                getSuccess(reword_on_off);
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                finalDialog.dismiss();
                ToastUtils.centermsg(context, "开启/关闭项目公司奖励失败：" + msg);
                // getFail always receives 0, whatever state was requested.
                getFail(0);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // Sent as body parameters of a PUT, unlike the GET query parameters used by the read
        // requests.
        params.addBodyParameter("project_group_id", projectGroupId);
        params.addBodyParameter("reword_on_off", "" + reword_on_off);
        addRecodNet.request(params, ConstantUtils.onOffUnitReword, HttpRequest.HttpMethod.PUT);
    }

    public abstract void getSuccess(int reword_on_off);

    public abstract void getFail(int reword_on_off);
}
