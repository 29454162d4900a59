package com.mellania.ejianli.ui.signaturechongqing.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.signaturechongqing.bean.SealUserBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Same flow as AddGeneralSealRightNet, but it sends whole user beans and uses a different key for
 * the seal id.
 */
public abstract class AddSealRightNet {
    private Context context;

    public AddSealRightNet(Context context) {
        this.context = context;
    }

    public void net(String ca_seal_id, String op, List<SealUserBean> users) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity result) {
                dialog.dismiss();
                UtilLog.e("tag", "" + result.getMsg());
                // Only errcode 200 reaches success. Any other code shows a generic toast instead.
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
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Map<String, Object> map = new HashMap<>();
        // This endpoint takes the id under chongqing_zysd_unit_seal_id, even though the argument
        // is named ca_seal_id.
        map.put("chongqing_zysd_unit_seal_id", ca_seal_id);
        map.put("op", op);
        // Gson serializes each SealUserBean whole, so the names of its non-transient fields become
        // the JSON keys. Renaming a bean field changes the request body.
        map.put("users", users);
        // 把对象转换为json串
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        net.request(params, ConstantUtils.changeSealUser, HttpRequest.HttpMethod.POST);
    }

    public abstract void success(OkEntity result);
}
