package com.mellania.ejianli.base.details.mypager;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

/**
 * Wraps the recordOrNot GET for the stored project group. A progress dialog covers the request and
 * is dismissed on both paths before success or fail is called; on failure the error msg is toasted
 * first.
 */
public abstract class RecordOrNotNet {
    private Context context;

    public RecordOrNotNet(Context context) {
        this.context = context;
    }

    public abstract void success(RecordOrNot res);

    public abstract void fail();

    public void net() {
        // Falls back to an empty string, so the project_group_id query parameter is sent even when
        // nothing is stored.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id","");
        final Dialog dialog = Util.createProgressDialog(context,"正在请求签名...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<RecordOrNot>() {
            @Override
            public void onMySucess(RecordOrNot res) {
                dialog.dismiss();
                success(res);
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
        params.addQueryStringParameter("project_group_id", project_group_id);
        net.request(params, ConstantUtils.recordOrNot, HttpRequest.HttpMethod.GET);
    }


    public  class RecordOrNot implements Serializable {

        public int errcode;
        public MsgBean msg;
        public int unixTimestamp;
        public boolean success;

        public class MsgBean implements Serializable{

            public int status;
        }
    }
}
