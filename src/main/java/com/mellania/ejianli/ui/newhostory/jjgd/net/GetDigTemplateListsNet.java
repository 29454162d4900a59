package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public abstract class GetDigTemplateListsNet {
    private Context context;

    public GetDigTemplateListsNet(Context context) {
        this.context = context;
    }

    public abstract void getEntity(DigTemplateListsEntity entity);

    /**
     * A non-empty moudelCode replaces parent_id and has_custom_fold. Those two are sent only when
     * it is null or empty, and a parent_id of -1 means not sent.
     */
    public void net(int parent_id,String has_custom_fold,String moudelCode,String custom_id) {  //-1不传

        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();

        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<DigTemplateListsEntity>() {
            @Override
            public void onMySucess(DigTemplateListsEntity entity) {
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

        // When moudelCode is given, neither parent_id nor has_custom_fold is sent.
        if(!StringUtil.isNullOrEmpty(moudelCode)){
            entity.addQueryStringParameter("moudelCode",moudelCode);
        }else{
            if (parent_id != - 1) {
                entity.addQueryStringParameter("parent_id", "" + parent_id);
            }
            entity.addQueryStringParameter("has_custom_fold", "" + has_custom_fold);
        }
        // Defaults to "-1", so with nothing stored the isEmpty check passes and project_id=-1 is
        // sent. Only a stored empty string leaves it out.
        String project_id_jgys = SpUtils.getInstance(context).get("project_id_jgys", "-1");
        if (!TextUtils.isEmpty(project_id_jgys)) {
            entity.addQueryStringParameter("project_id", project_id_jgys);
        }

        // custom_id is optional. Null or empty leaves it out of the query.
        if(!TextUtils.isEmpty(custom_id)){
            entity.addQueryStringParameter("custom_id", custom_id);
        }
        entity.addQueryStringParameter("project_group_id", project_group_id);
        // needCount is always 1 for this request.
        entity.addQueryStringParameter("needCount", "1");




        addRecodNet.request(entity, ConstantUtils.getDigTemplateLists, HttpRequest.HttpMethod.GET);


    }


}
