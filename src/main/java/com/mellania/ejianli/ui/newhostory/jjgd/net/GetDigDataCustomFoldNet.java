package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.GetDigDataCustomFoldEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

//获取文件目录列表

public abstract class GetDigDataCustomFoldNet {
    private Context context;

    public GetDigDataCustomFoldNet(Context context) {
        this.context = context;
    }

    /**
     * Receives the parsed folder list. There is no failure hook, so a failed request only shows a
     * toast.
     */
    public abstract void getEntity(GetDigDataCustomFoldEntity entity);

    /**
     * Only custom_id treats -1 as not sent. bj_template_id is always sent, so a -1 there goes to
     * the server as "-1".
     */
    public void net(int bj_template_id,String has_custom_fold,int custom_id) {  //-1不传

        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();

        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<GetDigDataCustomFoldEntity>() {
            @Override
            public void onMySucess(GetDigDataCustomFoldEntity entity) {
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

        // With custom_id -1 the parameter is left out of the query.
        if(custom_id!=-1){
            entity.addQueryStringParameter("custom_id",""+custom_id);
        }
        entity.addQueryStringParameter("has_custom_fold",""+has_custom_fold);
        entity.addQueryStringParameter("bj_template_id", "" + bj_template_id);
        // A missing project_group_id is sent as the text "null" because of the string
        // concatenation.
        entity.addQueryStringParameter("project_group_id", ""+project_group_id);
        // needCount is always 1 for this request.
        entity.addQueryStringParameter("needCount","1");

        addRecodNet.request(entity, ConstantUtils.getDigDataCustomFold, HttpRequest.HttpMethod.GET);


    }
}
