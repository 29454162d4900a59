package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ProjectsFromBjjwEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 接口名称	施工列表中关联的施工
 * 调用方式	GET
 *
 * 参数 project_group_id
 * */
public abstract class GetProjectsFromBjjwNet {
    private Context context;

    public GetProjectsFromBjjwNet(Context context) {
        this.context = context;
    }

    public  abstract void getEntity(ProjectsFromBjjwEntity entity);
    public  abstract void fail();

    /**
     * Takes no arguments. The project group comes from preferences at call time, so the stored
     * project_group_id must be updated before calling.
     */
    public void net() {


        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();

        // getEntity() or fail() runs only after the dialog is dismissed, and fail() runs after the
        // toast is shown.
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<ProjectsFromBjjwEntity>() {
            @Override
            public void onMySucess(ProjectsFromBjjwEntity entity) {
                dialog.dismiss();
                getEntity(entity);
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
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        entity.addHeader("Authorization", token);

        // This is the only query parameter, and it is passed without string conversion.
        entity.addQueryStringParameter("project_group_id",project_group_id);

        addRecodNet.request(entity, ConstantUtils.getProjectsFromBjjw, HttpRequest.HttpMethod.GET);


    }
}
