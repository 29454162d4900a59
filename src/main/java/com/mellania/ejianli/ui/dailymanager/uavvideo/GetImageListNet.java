package com.mellania.ejianli.ui.dailymanager.uavvideo;

import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 文件夹里面的文件列表
 * get请求
 */
public abstract class GetImageListNet {
    private Context context;

    /**
     * The context is used to read the stored login values and to show the failure toast.
     */
    public GetImageListNet(Context context) {
        this.context = context;
    }

    /**
     * @param title_id 文件夹id
     */
    public void net(String title_id) {
        // On failure the toast is shown first, then fail() lets the caller update its page state.
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<GetImageListEntity>() {
            @Override
            public void onMySucess(GetImageListEntity result) {
                getEntity(result);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.centermsg(context, "网络请求异常：" + msg);
                fail();
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", (String) null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);

        // The stored login token goes in the Authorization header; title_id is the only query
        // parameter.
        params.addHeader("Authorization", token);

        params.addQueryStringParameter("title_id", title_id);
        addRecodNet.request(params, ConstantUtils.getImageList, HttpRequest.HttpMethod.GET);

    }

    /**
     * Receives the parsed reply on success.
     */
    public abstract void getEntity(GetImageListEntity imageListEntity);

    public abstract void fail();
}
