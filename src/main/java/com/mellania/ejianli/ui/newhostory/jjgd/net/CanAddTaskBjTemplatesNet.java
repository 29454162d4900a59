package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CanAddTaskBjTemplatesEntity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mellania.ejianli.utils.ConstantUtils;

/***
 * 接口名称	当前项目组可添加的项目段
 *
 * 参数 project_task_id
 * */
public abstract class CanAddTaskBjTemplatesNet {
    private Context context;

    public CanAddTaskBjTemplatesNet(Context context) {
        this.context = context;
    }

    /**
     * Receives the parsed result. There is no failure hook, so a failed request only shows a
     * toast.
     */
    public  abstract void getEntity(CanAddTaskBjTemplatesEntity entity);

    /**
     * Shows a progress dialog and sends the request. The dialog is dismissed only from the
     * callbacks.
     */
    public void net() {


        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();

        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<CanAddTaskBjTemplatesEntity>() {
            @Override
            public void onMySucess(CanAddTaskBjTemplatesEntity entity) {
                dialog.dismiss();
                getEntity(entity);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + msg);
            }
        });

        RequestParams entity = new RequestParams();


        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        entity.addHeader("Authorization", token);

        // The value stored under project_group_id is sent under the project_task_id key.
        entity.addQueryStringParameter("project_task_id",project_group_id);

        addRecodNet.request(entity, ConstantUtils.getCanAddTaskBjTemplates, HttpRequest.HttpMethod.GET);
    }
}
