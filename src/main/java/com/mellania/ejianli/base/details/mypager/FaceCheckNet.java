package com.mellania.ejianli.base.details.mypager;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodChongQingNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBackChongQing;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 渝泰之签请求人脸比较的接口
 */
public abstract class FaceCheckNet {
    /**
     * Used for the progress dialog and for reading the token.
     */
    private Context context;

    public FaceCheckNet(Context context) {
        this.context = context;
    }

    public abstract void success(RecognitionToFaceBean recognitionToFaceBean);

    public abstract void fail();

    /**
     * Sends the image at path as Base64 in a JSON body. The dialog closes in both callbacks.
     */
    public void net(String path, String personId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在验证签名信息");
        dialog.show();
        AddRecodChongQingNet addRecodChongQingNet = new AddRecodChongQingNet(new MyCallBackChongQing<RecognitionToFaceBean>() {

            @Override
            public void onMySucess(RecognitionToFaceBean recognitionToFaceBean) {
                // The file is deleted only on success, so a failed check keeps it for a retry. It
                // is gone before success runs, so success must not read path.
                Util.delelteFile(path);
                dialog.dismiss();
                success(recognitionToFaceBean);
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                dialog.dismiss();
                fail();
            }
        });
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        // The whole image is held in memory as Base64 inside the JSON string.
        map.put("fileBase64", Util.imageToBase64(path));
        map.put("personId", personId);
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addRecodChongQingNet.request(params, ConstantUtils.recognitionToFace, HttpRequest.HttpMethod.POST);

    }

    /**
     * Response shape for the comparison call. The server's msg carries a token object.
     */
    public static class RecognitionToFaceBean implements Serializable {
        public int errcode;
        public MsgBean msg;
        public boolean success;
        public int unixTimestamp;

        public static class MsgBean {
            public String token;
        }
    }
}
