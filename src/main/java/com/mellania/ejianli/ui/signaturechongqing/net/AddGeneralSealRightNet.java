package com.mellania.ejianli.ui.signaturechongqing.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.signaturechongqing.bean.SealGeneralUserBean;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Posts a change to the users of a general seal. Subclasses get the reply in success only when
 * errcode is 200.
 */
public abstract class AddGeneralSealRightNet {
    private Context context;

    public AddGeneralSealRightNet(Context context) {
        this.context = context;
    }

    public void net(String ca_seal_id, String op, List<SealGeneralUserBean> userBeans, String projectGroupId) {
        // Each call shows its own dialog. Both callbacks dismiss it, so it stays up until a reply
        // or a failure arrives.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity result) {
                dialog.dismiss();
                UtilLog.e("tag", "" + result.getMsg());
                // Any other errcode only shows a generic toast, and success is not called.
                if (result.errcode == 200) {
                    success(result);
                } else {
                    ToastUtils.shortgmsg(context, "失败");
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg);
            }
        });
        RequestParams params = new RequestParams();
        // The token is read from stored preferences on every call, so a newly saved token is used
        // by the next request.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Map<String, Object> map = new HashMap<>();
        map.put("ca_seal_id", ca_seal_id);
        map.put("op", op);
        // project_group_id is sent only when the caller passes "3". The value sent comes from
        // stored preferences, not from the argument.
        if ("3".equals(projectGroupId)) {
            map.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        }
        List<String> list = new ArrayList<>();
        // Only each bean's ca_seal_user_id goes into the body. An empty list still sends userIds
        // as an empty JSON array.
        for (int i = 0; i < userBeans.size(); i++) {
            list.add(userBeans.get(i).ca_seal_user_id);
        }
        map.put("userIds", list);
        // 把对象转换为json串
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        net.request(params, ConstantUtils.changeGeneralSealUser, HttpRequest.HttpMethod.POST);
    }

    public abstract void success(OkEntity result);
}
