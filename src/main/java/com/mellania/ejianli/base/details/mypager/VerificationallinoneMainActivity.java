package com.mellania.ejianli.base.details.mypager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.base.details.SignatureListActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sdkkit.YtSDKKit;
import com.tencent.youtu.sdkkitframework.common.FileUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Face verification screen. On a pass it stores "face_ticket" and returns RESULT_OK with a
 * "tokenSign" extra. A failed or unparsable comparison finishes without setting a result.
 */
public class VerificationallinoneMainActivity extends BaseActivity {
    private static final String TAG = "人脸识别";

    private boolean isShowedActivity = false;
    public static Bitmap previousSelectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 the permission is granted at install. From API 23 on, updateUI runs here
        // only if READ_EXTERNAL_STORAGE is already granted; when it has to be requested, updateUI
        // is not called from this method.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1122);
            } else {
                updateUI();
            }
        } else {
            updateUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1122) {
            updateUI();
        }
    }

    private void updateUI() {
        setViewTitle(R.layout.activity_main_verification);
        setBaseTitle("人脸认证页面");
        // Native libraries are loaded before the SDK is initialised.
        FileUtils.loadLibrary("YTCommon");
        FileUtils.loadLibrary("opencv_tinyworld");

        ChongQingSign.INSTANCE.loadLicense(this);

        String sdkConfig = null;
        try {
            // YtSDKSettings.json in the external storage root overrides the bundled config. A null
            // read or any exception falls back to assets/configs/YtSDKSettings.json.
            String SDKPath = Environment.getExternalStorageDirectory() + "/YtSDKSettings.json";
            Log.d(TAG, "load path " + SDKPath);
            StringBuilder sdkSetting = FileUtils.readFile(SDKPath);
            if (sdkSetting == null) {
                Log.d(TAG, "use default config");
                sdkConfig = FileUtils.readAssetFile(getBaseContext(),
                        "configs/YtSDKSettings.json").toString();
            } else {
                Log.d(TAG, "use sdcard config");
                sdkConfig = sdkSetting.toString();
            }

        } catch (Exception e) {
            Log.e(TAG, "SDKPath:" + "configs/YtSDKSettings.json");
            Log.e(TAG, e.getMessage());
            Log.d(TAG, "use default config");
            sdkConfig = FileUtils.readAssetFile(getBaseContext(),
                    "configs/YtSDKSettings.json").toString();
        }
        String uiConfig = FileUtils.readAssetFile(getBaseContext(),
                "configs/YtSDKUIConfig.json").toString();

        YtSDKKit.getInstance().initWithConfig(sdkConfig, uiConfig);
        JSONObject cfg = YtSDKKit.getInstance().getSDKConfig(YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_REFLECT_LIVENESS);

        String app_id = null;
        try {
            // A missing app_id is only logged, and app_id stays null.
            app_id = cfg.getString("app_id");
        } catch (JSONException e) {
            Log.e(TAG,e.getLocalizedMessage());
        }

        String identCode = SpUtils.getInstance(context).get("identity_code", "");
        String base64Image = SpUtils.getInstance(context).get("signature_base64_cq", "");

        // Both identity_code and signature_base64_cq must be cached. Otherwise personal info is
        // fetched first, and getToken runs only if that fetch succeeds.
        if (!identCode.isEmpty() && !base64Image.isEmpty()) {
            getToken();
        } else {
            new GetPersonInfoNet(context) {

                @Override
                public void success() {
                    getToken();
                }

                @Override
                public void fail() {
                    ToastUtils.shortgmsg(activity, "个人信息获取失败");
                }
            }.net();
        }
    }

    public void getToken() {
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = ConstantUtils.getToken;
        // The token request is scoped to project_group_id, which is sent as an empty string when
        // unset.
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errcode) == 200) {

                                // msg holds JSON parsed into TokenEntity. Its data.token is stored
                                // as identity_token before the liveness run starts.
                                SignatureListActivity.TokenEntity tokenEntity = JsonUtils.ToGson(msg, SignatureListActivity.TokenEntity.class);

                                SpUtils.getInstance(context).save("identity_token", tokenEntity.data.token);


                                init();
                            } else {
                                com.mellania.utils.ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(activity, "TOKEN 信息获取失败");
                    }
                });
    }

    private void init() {
        checkCompareImage();
        ChongQingSign.INSTANCE.setParemCompare(activity);
        YtSDKKit.getInstance().startProcesssWith(getApplicationContext(), YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_SILENT_LIVENESS, new YtSDKKit.IYtSDKKitResultListener() {

            @Override
            public void onProcessSucceed(HashMap<String, Object> resultMap) {
                String extra = (String) resultMap.get("extra");
                String info = (String) resultMap.get("info");

                try {
                    JSONObject jinfo = new JSONObject(info);
                    if (jinfo.has("best_image")) {
                        jinfo.remove("best_image");
                    }

                    if (jinfo.has("compare_image")) {
                        jinfo.remove("compare_image");
                    }
                    String result = jinfo.toString();

                    if (jinfo.getBoolean("success") == false) {
                        ToastUtils.shortgmsg(activity,
                                "识别不通过:" + jinfo.getString("message"));
                        finish();
                    } else {
                        // "data" is a nested JSON string. "passed" is read as a string and parsed,
                        // so only "true" in any letter case counts as a pass.
                        JSONObject jinfoInner = new JSONObject(jinfo.getString("data"));

                        if (Boolean.parseBoolean(jinfoInner.getString("passed")) == true) {
                            SpUtils.getInstance(activity).save("face_ticket", jinfoInner.getString("ticket"));
                            Intent intent = new Intent();
                            intent.putExtra("tokenSign", "123");
                            setResult(RESULT_OK, intent);
                            finish();
                            ToastUtils.shortgmsg(activity, "识别通过");
                        } else {
                            finish();
                            ToastUtils.shortgmsg(activity, "人脸验证未通过");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onProcessFailed(int errorCode, String message) {
                Log.d("TAG", "on Process failed code:" + errorCode + " msg:" + message);
                // An SDK failure only shows a toast. The activity stays open and no result is set.
                ToastUtils.shortgmsg(activity, "识别不通过:建委服务器异常");
            }
        });

    }

    private void checkCompareImage() {
        if (previousSelectImage != null) {
            YtSDKKit.getInstance().setCompareImage(previousSelectImage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowedActivity = false;
    }
}
