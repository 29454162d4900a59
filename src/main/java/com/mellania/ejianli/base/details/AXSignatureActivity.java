/*
 * Obtains signing credentials from the backend, uses the ISign SDK to produce a signature for the
 * stored identity code, uploads the resulting image as the user's personal signature, and then
 * marks the signature as collected. Control runs as a chain of asynchronous callbacks. onCreate
 * calls getToken, and its success callback sets the SDK base URL and calls makeSign. A successful
 * makeSign result passes its base64 data to upSign, a successful upload calls updataState, and a
 * successful status update closes the activity. Every request reads the stored token from SpUtils
 * and sends it as the Authorization header, and every xUtils request is registered through
 * addXUtilThread.
 */
package com.mellania.ejianli.base.details;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.aos.isignsdk.ISign;
import com.aos.isignsdk.ISignConfig;
import com.aos.isignsdk.ISignFactory;
import com.aos.isignsdk.options.SignFileOptions;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重庆签章：获取签名并上传为个人签章
 *
 */

public class AXSignatureActivity extends BaseActivity {
    /**
     * Created only inside getToken's success callback, so it stays null until the token request
     * has returned with code 200.
     */
    ISign sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_ax_signature);
        // Starts the whole asynchronous chain; nothing after this point in onCreate waits for it.
        getToken();
    }

    private void getToken() {
        String token = SpUtils.getInstance(context).get("token", null);
        // An empty string is used when no project group is stored, and it is still sent as the
        // query parameter.
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        getIntent();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = ConstantUtils.getToken;
        params.addQueryStringParameter("project_group_id", projectGroupId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", errcode);
                    // errcode arrives as a string and is parsed to an int here; only JSONException
                    // is caught below, so a non-numeric value is not handled by that catch.
                    if (Integer.parseInt(errcode) == 200) {

                        // The msg field holds the credential payload as a JSON string, which
                        // JsonUtils maps onto TokenEntity so that its data block supplies the
                        // token, access code and secret key.
                        TokenEntity tokenEntity = JsonUtils.ToGson(msg, TokenEntity.class);
                        String cqjwProductName = SpUtils.getInstance(activity).getString("cqjwProductName", "");
                        // An empty or missing stored product name is replaced with the default, so
                        // the base URL always has a product segment.
                        if (TextUtils.isEmpty(cqjwProductName)) {
                            cqjwProductName = "cq-szh";
                        }
                        // The port in the base URL depends on the running package name, while both
                        // branches build the same path from the product name; for example, the
                        // default product gives a path ending in
                        // cq-szh-aoxiongcertificatecomputesvc/.
                        if ("com.mellania.txy".equals(getPackageName())) {
                            ISignConfig.getInstance().setBaseURL("http://sign-service.example:6011/" + cqjwProductName + "-aoxiongcertificatecomputesvc/");
                        } else {
                            ISignConfig.getInstance().setBaseURL("http://sign-service.example:6096/" + cqjwProductName + "-aoxiongcertificatecomputesvc/");
                        }

                        // The base URL is set above before the instance is created here, and the
                        // three credentials come straight from the token response.
                        sign = ISignFactory.createISign(activity, "27",tokenEntity.data.token,tokenEntity.data.access_code,tokenEntity.data.secret_key);
                        // Requests a signature for the stored identity code, or for an empty
                        // string when none is stored; the result arrives as a map in the callback.
                        sign.makeSign(SpUtils.getInstance(activity).getString("identity_code", ""), "", new ISign.Callback<Map<String, Object>>() {
                            @Override
                            public void onResponse(Map<String, Object> map, Throwable throwable) {
                                Gson gson=new Gson();
                                // The result map is round-tripped through Gson JSON to bind it
                                // onto BackBean, so its keys must match the field names message,
                                // success, data and stateCode.
                                BackBean backBean = gson.fromJson(gson.toJson(map), BackBean.class);
                                // Only a successful result is uploaded, but the returned message
                                // is shown in either case.
                                if(backBean.success){
                                    upSign(backBean.data);
                                }
                                ToastUtils.centermsg(activity,backBean.message);

                            }
                        });
                    } else {
                        // A non-200 code shows the no-network view together with the server's
                        // message.
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Writes the base64 image to a fixed file under the Chongqing signature directory, then
     * uploads it as the multipart field named file.
     */
    private void upSign(String data) {
        String token = SpUtils.getInstance(context).get("token", null);
        // 将base64字符串生成本地文件
        final String pathname = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/jianWeiSign.png";
        Util.decoderBase64File(data, pathname);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();// 请求参数
        params.addHeader("Authorization", token);
        params.addBodyParameter("file", new File(pathname));
        // Each callback dismisses this dialog before it shows any toast or makes a further call.
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addUserSign , params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("updateUserSignature", msg.toString());
                dialog.dismiss();
                // The failure toast is shown only when Util.haveChongQingProject returns false.
                if (!Util.haveChongQingProject(context)) {
                    ToastUtils.imgmsg(context, "上传失败", false);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("updateUserSignature", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Here errcode is compared as a string, so only the exact text 200 counts as
                    // success.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // The temporary image is deleted only after a successful upload, and only
                        // then does the status update run; on failure the file stays at pathname.
                        Util.delelteFile(pathname);
                        updataState();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Sends only the auth header to mark the signature as collected, and finishing the activity on
     * success ends the flow.
     */
    private void updataState() {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();// 请求参数
        params.addHeader("Authorization", token);
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateCollectionSignatureStatus,  params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("updateUserSignature", msg.toString());
                dialog.dismiss();
                if (!Util.haveChongQingProject(context)) {
                    ToastUtils.imgmsg(context, "上传失败", false);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("updateUserSignature", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "更新成功", false);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "更新失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Builds one position option covering a 100 by 100 area at x 100, y 100 on page 1 and wraps it
     * in a list of sealing options.
     */
    private void setData() {
        //签章配置
        SignFileOptions signOptions = new SignFileOptions();
        SignFileOptions.PositionInfo position = new SignFileOptions.PositionInfo();
        position.setX(100);
        position.setY(100);
        position.setHeight(100);
        position.setWidth(100);
        position.setPage(1);

        List<SignFileOptions.PositionInfo> list = new ArrayList<>();
        list.add(position);
        signOptions.setPosList(list);

        //被签章文件配置
        List<SignFileOptions> seals = new ArrayList<>();
        seals.add(signOptions);
    }
    /**
     * Target of the Gson round trip in makeSign's callback; data carries the base64 image handed
     * to upSign.
     */
    class BackBean{
        public String message;
        public boolean success;
        public String data;
        public double stateCode;

    }
    /**
     * Shape of the msg payload from the token endpoint: a data object holding the three
     * credentials passed to ISignFactory.createISign.
     */
    static class TokenEntity {

        public DataBean data;

        public static class DataBean {

            public String token;
            public String access_code;
            public String secret_key;
        }
    }
}
