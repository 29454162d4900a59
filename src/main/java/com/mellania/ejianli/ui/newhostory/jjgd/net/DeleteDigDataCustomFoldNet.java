package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.LinkBjjwProjectEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 接口名称	删除目录
 * 调用方式	DELETE
 * 参数	custom_id
 */

public abstract class DeleteDigDataCustomFoldNet {
    private Context context;

    public DeleteDigDataCustomFoldNet(Context context) {
        this.context = context;
    }

    public abstract void success();
    public abstract void fail();

    /**
     * Sends a DELETE with custom_id in the query string. success() and fail() run after the dialog
     * is dismissed. The response is typed as LinkBjjwProjectEntity, but its content is not read.
     */
    public void net(String custom_id) {


        final Dialog dialog = Util.createProgressDialog(context, "正在删除目录...");
        dialog.show();

        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<LinkBjjwProjectEntity>() {
            @Override
            public void onMySucess(LinkBjjwProjectEntity entity) {
                dialog.dismiss();
                success();
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + msg);
                fail();
            }
        });

        RequestParams entity = new RequestParams();

        String token = SpUtils.getInstance(context).get("token", null);
        entity.addHeader("Authorization", token);

        // The "" + concatenation turns a null custom_id into the text "null" rather than dropping
        // the parameter.
        entity.addQueryStringParameter("custom_id", "" + custom_id);


        addRecodNet.request(entity, ConstantUtils.deleteDigDataCustomFold, HttpRequest.HttpMethod.DELETE);


    }
}
