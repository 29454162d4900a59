package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's stored signature and returns its local path as the "path" extra with RESULT_OK
 * when the right button is pressed.
 */
public class BaseSignatureManageActivity extends BaseActivity {

    private ImageView iv_auth;
    private String token;
    private String htmlPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_sign_manage);
        setBaseTitle("签名管理");
        fetchIntent();
        bindViews();
        initDatas();
        // 6666: 获取签名图片的请求码
        ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent();
        intent.putExtra("path", htmlPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initDatas() {
        // The timestamp gives each screen instance its own target file name.
        htmlPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the server signature is fetched again after returning from
        // other screens unless ChongQingSign is in use.
        if (!ChongQingSign.INSTANCE.isOtherSign(this)) {
            getData();
        }

    }

    /**
     * Gson fills signature from the "msg" JSON's "signature" field.
     */
    private class SignatureInfo {
        private String signature;

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }

    private void getData() {
        // 获取用户签名
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // token is read once in fetchIntent; a token changed later is not picked up here.
        params.addHeader("Authorization", token);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            // 未上传签名信息
                            loadNoData();
                        } else {
                            File file = new File(htmlPath);
                            // Any old file at htmlPath is removed so the download starts from an
                            // empty target.
                            if (file.exists()) {
                                file.delete();
                            }
                            httpUtils.download(signatureInfo.getSignature(), htmlPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    loadSuccess();
                                    // The confirm button appears only once an image is on disk, so
                                    // right1 never returns a path to a missing file.
                                    setRight1Text("确定");
                                    ImageLoader.getInstance().displayImage("file://" + htmlPath, iv_auth);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.i("sign", msg);
                                    ToastUtils.shortgmsg(context, "下载失败");
                                    loadNonet();
                                }
                            });
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    // A malformed response leaves the loading state as set by loadStart.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }
        });
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void bindViews() {
        iv_auth = (ImageView) findViewById(R.id.iv_auth);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6666 && resultCode == RESULT_OK) {
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String path) {
                    setRight1Text("确定");
                    // The signature path replaces htmlPath, so confirming returns this file
                    // instead of the downloaded one.
                    htmlPath = path;
                    ImageLoader.getInstance().displayImage("file://" + path, iv_auth);
                }
            });
        }
    }
}
