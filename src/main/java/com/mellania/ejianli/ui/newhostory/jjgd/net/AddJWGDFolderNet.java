package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.LinkBjjwProjectEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 接口名称   新增文件目录
 * 接口方法  Post
 * 参数      bj_template_id
 * 参数      custom_name
 * 参数      parent_custom_id
 * 参数      custom_id
 * */

public abstract class AddJWGDFolderNet {
    private Context context;

    public AddJWGDFolderNet(Context context) {
        this.context = context;
    }

    public abstract void success();

    public abstract void fail();

    /**
     * Shows a progress dialog, then posts the folder as a JSON body. success() or fail() runs only
     * after the dialog is dismissed. custom_id must not be null, while parent_custom_id may be
     * null or empty.
     */
    public void net(String bj_template_id,String custom_name, String parent_custom_id,String custom_id) {


        final Dialog dialog = Util.createProgressDialog(context, "正在创建新的目录");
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
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        entity.addHeader("Authorization", token);

        Map<String, String> parameter_body = new HashMap<String, String>();
        parameter_body.put("bj_template_id", bj_template_id);
        parameter_body.put("custom_name", custom_name);
        parameter_body.put("project_group_id", project_group_id);

        // A null or empty parent_custom_id leaves the key out of the body entirely rather than
        // sending an empty value.
        if (!TextUtils.isEmpty(parent_custom_id)) {
            parameter_body.put("parent_custom_id", parent_custom_id);
        }
        // Only a non-empty custom_id is sent. isEmpty() is called directly, so a null custom_id is
        // not allowed here.
        if (!custom_id.isEmpty()) {
            parameter_body.put("custom_id", "" + custom_id);
        }

        Gson gson = new Gson();
        try {
            // The JVM always supports UTF-8, so this catch does not run in practice. The explicit
            // charset keeps Chinese folder names intact.
            entity.setBodyEntity(new StringEntity(gson.toJson(parameter_body), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The request is sent last, after the header and body are fully built.
        addRecodNet.request(entity, ConstantUtils.addDigDataCustomFold, HttpRequest.HttpMethod.POST);

    }
}
