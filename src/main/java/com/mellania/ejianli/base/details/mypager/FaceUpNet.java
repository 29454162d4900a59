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

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 渝泰之签上传人脸照片
 */
public abstract class FaceUpNet {

    /**
     * Used for the progress dialog and for reading the token.
     */
    private Context context;

    public FaceUpNet(Context context) {
        this.context = context;
    }

    protected abstract void success(AddFaceBean addFaceBean);

    protected abstract void fail(String s);

    /**
     * Uploads the image at path as Base64 in a JSON body. fail receives the message string from
     * the callback.
     */
    public void net(final String path, String personId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在上传人脸采集照片");
        dialog.show();
        File file = new File(path);
        AddRecodChongQingNet addRecodChongQingNet = new AddRecodChongQingNet(new MyCallBackChongQing<AddFaceBean>() {
            @Override
            public void onMySucess(AddFaceBean addFaceBean) {
                // The file is deleted only after a successful upload, so a failed upload leaves it
                // in place. This happens before success runs.
                Util.delelteFile(path);
                dialog.dismiss();
                success(addFaceBean);
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                dialog.dismiss();
                fail(s);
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
        addRecodChongQingNet.request(params, ConstantUtils.addFace, HttpRequest.HttpMethod.POST);

    }

    /**
     * Unlike RecognitionToFaceBean, msg here is a plain string.
     */
    public static class AddFaceBean implements Serializable {
        public int errcode;
        public String msg;
        public int unixTimestamp;
    }
}
