package com.mellania.ejianli.ui.ebim;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Base for one request that shows a progress dialog while it runs and passes the parsed response
 * to getData.
 */
public abstract  class GetSmBimFileListNet<T> {
    private Context context;
    private String  toastMsg="正在请求中...";

    public GetSmBimFileListNet(Context context) {
        this.context = context;
    }

    public void net(String url,RequestParams rp,HttpRequest.HttpMethod method) {

        // The dialog is dismissed on both success and failure; on failure getData is never called.
        final Dialog dialog = Util.createProgressDialog(context, toastMsg);
        dialog.show();
        new AddRecodNet(new MyCallBack<T>() {

            @Override
            public void onMySucess(T responseBean) {
                dialog.dismiss();
                getData(responseBean);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
            }
        }).request(rp,url, method);
    }

    public abstract   void getData(T responseBean);


    /**
     * Takes effect only if called before net, because the text is read when the dialog is created.
     */
    public void setShowMsg(String msg){
        this.toastMsg=msg;
    }
}
