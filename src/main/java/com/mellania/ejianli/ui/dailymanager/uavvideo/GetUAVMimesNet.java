package com.mellania.ejianli.ui.dailymanager.uavvideo;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 获取当前用户无人机文件列表
 * get请求
 */
public abstract class GetUAVMimesNet {
    private Context context;

    public GetUAVMimesNet(Context context) {
        this.context = context;
    }

    /**
     * @param pageIndex 页号
     * @param name      搜索关键字
     */
    public void net(int pageIndex, String name) {
        // On failure the toast is shown first, then fail() lets the caller update its page state.
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<GetUAVMimesEntity>() {
            @Override
            public void onMySucess(GetUAVMimesEntity result) {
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

        // The stored login token goes in the Authorization header.
        params.addHeader("Authorization", token);

        // Results are limited to the project group saved in preferences.
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        // The page size is fixed at 5, and callers count pages from 1, so page 3 covers records 11
        // to 15.
        params.addQueryStringParameter("pageSize", "5" + "");
        // An empty or null keyword leaves the name parameter out entirely.
        if (!TextUtils.isEmpty(name)) {

            params.addQueryStringParameter("name", name);
        }

        addRecodNet.request(params, ConstantUtils.getUAVMimes, HttpRequest.HttpMethod.GET);

    }

    public abstract void getEntity(GetUAVMimesEntity uavMimesEntity);

    public abstract void fail();
}
