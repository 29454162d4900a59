/*
 * Lets a user who has passed personnel filing review capture a face, sign through ISign and upload
 * the resulting signature image. onResume calls getCqSign, which reads the person's status from
 * the server and sets cadDO; each action row checks cadDO before doing anything. The sign and face
 * rows call getToken, whose success stores bean and calls initFace with a mode. initFace runs
 * either ChongQingAutoTakePhotoActivity or a YtSDKKit liveness check, and a pass leads to
 * jumpSign, then upSign, and finally getCqSign again. Calls must keep this order: jumpSign reads
 * bean, so it may only run after a getToken success.
 */
package com.mellania.ejianli.base.details;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aos.isignsdk.ISign;
import com.aos.isignsdk.ISignConfig;
import com.aos.isignsdk.ISignFactory;
import com.mellania.R;
import com.mellania.ejianli.bean.PersonInfoTX;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.cqsign.SignCqDetailActivity;
import com.mellania.ejianli.ui.personnel.chongqingsign.ChongQingAutoTakePhotoActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.util.DesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sdkkit.YtSDKKit;
import com.tencent.youtu.sdkkitframework.common.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureListActivity extends BaseActivity {

    /**
     * Set only when getToken succeeds; jumpSign reads its token, access_code and secret_key, so no
     * path may reach jumpSign before getToken.
     */
    TokenEntity bean;
    private LinearLayout llSign;
    private LinearLayout llSignature;
    private LinearLayout ll_look;
    private LinearLayout ll_beian;
    private LinearLayout ll_face_up;
    private GetSealsBean.MsgBean sealBean;
    /**
     * Status strings default to "0", which for face status means not yet collected, so a sign
     * click before getCqSign answers starts face collection (mode 1).
     */
    public String collection_face_status = "0";
    public String collection_signature_status = "0";
    public String collection_seal_status = "0";
    /**
     * bindIntent replaces identity_code and mobile_phone with intent extras, and getCqSign
     * replaces them with server values; jumpSign passes whatever is current to makeSign.
     */
    public String identity_code = "0";
    public String mobile_phone = "0";
    /**
     * Last person info parsed by getCqSign or getPeopleData; the ll_look click reads
     * user.signature from it.
     */
    PersonInfoTX personInfoTX;
    /**
     * Replaced with a new instance on every jumpSign call.
     */
    ISign sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, READ_EXTERNAL_STORAGE is requested because updateUI first tries a
        // settings file on external storage. If it is already granted, updateUI runs at once;
        // otherwise it runs from onRequestPermissionsResult. updateUI touches no views, so it may
        // run before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 1122;
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

//验证是否许可权限
            for (String str : permissions) {
                if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
                } else {
                    updateUI();
                }
            }
        } else {
            updateUI();
        }
        // Must come before the findViewById calls below, or every row reference would be null.
        setViewTitleAndLoad(R.layout.activity_signature_list);
        // Seeds seal status, identity_code and mobile_phone from the intent; the first getCqSign
        // success in onResume overwrites them with server values.
        bindIntent();
        llSign = (LinearLayout) findViewById(R.id.ll_sign);
        llSignature = (LinearLayout) findViewById(R.id.ll_signature);
        ll_face_up = (LinearLayout) findViewById(R.id.ll_face_up);
        ll_look = (LinearLayout) findViewById(R.id.ll_look);
        ll_beian = (LinearLayout) findViewById(R.id.ll_beian);
        // Stays hidden until getCqSign finds a stored signature or getData finds at least one
        // seal.
        ll_look.setVisibility(View.GONE);

        llSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cadDO starts false and becomes true only in getCqSign, so a click before that
                // reply always shows this dialog with empty text. The second button opens the
                // personnel filing screen.
                if (!cadDO) {
                    Util.showDialog(activity, "提示", cadDOShowText, "知道了", "查看", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                            //人员备案
                            Intent intent = new Intent(activity, CQPeopleForRecordActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                // Face status "0" requests a token for face collection (mode 1). Any signature
                // status from "0" to "3" requests mode 2 (face compare, then sign); other values
                // do nothing.
                if (collection_face_status.equals("0")) {
                    getToken(1);
                } else {
                    switch (collection_signature_status) {
                        case "0":
                        case "3":
                            getToken(2);
                            break;
                        case "1":
                        case "2":

                            getToken(2);
                            break;
                    }
                }

            }
        });

        llSignature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cadDO) {
                    Util.showDialog(activity, "提示", cadDOShowText, "知道了", "查看", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                            //人员备案
                            Intent intent = new Intent(activity, CQPeopleForRecordActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                // Handwritten signature needs neither a token nor a face check, only the cadDO
                // gate.
                Intent intent = new Intent(activity, AXSignaActivity.class);
                startActivity(intent);

            }
        });

        ll_face_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cadDO) {
                    Util.showDialog(activity, "提示", cadDOShowText, "知道了", "查看", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                            //人员备案
                            Intent intent = new Intent(activity, CQPeopleForRecordActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }

                // Asks for confirmation first; only the confirm button fetches a token for face
                // update (mode 3).
                Util.showDialog(activity, "是否进行人脸信息更新?", "取消", "确定",null, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getToken(3);
                    }
                });
            }
        });

        ll_look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cadDO) {
                    Util.showDialog(activity, "提示", cadDOShowText, "知道了", "查看", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                            //人员备案
                            Intent intent = new Intent(activity, CQPeopleForRecordActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                // cadDO can only be true after getCqSign parsed a non-null user, so
                // personInfoTX.user is set whenever this line is reached.
                Intent intent = new Intent(context, SignCqDetailActivity.class);
                intent.putExtra("signature", personInfoTX.user.signature);
                startActivity(intent);

            }
        });

        // Filing is never gated by cadDO, since it is the step that makes cadDO true.
        ll_beian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //人员备案
                Intent intent = new Intent(activity, CQPeopleForRecordActivity.class);
                startActivity(intent);
            }
        });

        // The seal list is fetched once per creation, while person status is refreshed on every
        // resume.
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // updateUI runs whether or not the permission was granted; a failed external read falls
        // back to the asset copy.
        if (requestCode == 1122) {
            updateUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so status changed in filing or signing screens is
        // re-read and cadDO recomputed.
        getCqSign();
    }

    /**
     * GETs person info with the stored token. The body is JSON with errcode and msg, and msg is
     * itself JSON for PersonInfoTX. On "200" it copies the status fields into this activity and
     * SpUtils, sets row visibility and recomputes cadDO.
     */
    private void getCqSign() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPersonInfoTX, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getPersonInfo", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        personInfoTX = JsonUtils.ToGson(msg, PersonInfoTX.class);
                        // With a null user, fields, visibility and cadDO all keep their previous
                        // values.
                        if (personInfoTX.user != null) {
                            if (!TextUtils.isEmpty(personInfoTX.user.signature)) {
                                ll_look.setVisibility(View.VISIBLE);
                            }
                            SpUtils.getInstance(activity).save("collection_face_status", personInfoTX.user.collection_face_status);
                            SpUtils.getInstance(activity).save("collection_signature_status", personInfoTX.user.collection_signature_status);
                            collection_signature_status = personInfoTX.user.collection_signature_status;
                            collection_face_status = personInfoTX.user.collection_face_status;
                            collection_seal_status = personInfoTX.user.collection_seal_status;
                            identity_code = personInfoTX.user.identity_code;
                            SpUtils.getInstance(context).save("identity_code", identity_code);
                            mobile_phone = personInfoTX.user.mobile_phone;
                            // The face-update row appears only once the face is marked collected
                            // ("1").
                            if (collection_face_status.equals("1")) {
                                ll_face_up.setVisibility(View.VISIBLE);
                            } else {
                                ll_face_up.setVisibility(View.GONE);
                            }
                            String status = personInfoTX.user.status; //GC0011001审核中  GC0011002审核通过  GC0011003拒绝通过
                            // submit_status "1" (submitting) or "3" (submit failed) blocks actions
                            // whatever the status is. Otherwise only GC0011002 unblocks. An
                            // unknown status leaves cadDO as it was. A null status throws inside
                            // the switch, and the catch below swallows it with cadDO unchanged.
                            if ("1".equals(personInfoTX.user.submit_status)) {
                                cadDO = false;
                                cadDOShowText = "人员备案信息正在提交审核中";
                            } else if ("3".equals(personInfoTX.user.submit_status)) {
                                cadDO = false;
                                cadDOShowText = "员备案信息提交失败";
                            } else {
                                switch (status) {
                                    case "GC0011001":
                                        cadDO = false;
                                        cadDOShowText = "人员备案信息审核中";
                                        break;
                                    case "GC0011002":
                                        cadDO = true;
                                        break;
                                    case "GC0011003":
                                        cadDOShowText = "人员备案信息审核不通过";
                                        cadDO = false;
                                        break;

                                }
                            }
                        }
                    } else {
                        // Any non-200 reply blocks every gated action, with a fetch-failed
                        // message.
                        cadDO = false;
                        cadDOShowText = "人员备案信息获取失败";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Gate read by every row except filing; only getCqSign's approved branch sets it true.
     */
    boolean cadDO = false;
    String cadDOShowText = "";


    /**
     * A missing extra yields null here, and that null is also saved under identity_code.
     */
    private void bindIntent() {
        collection_seal_status = this.getIntent().getStringExtra("collection_seal_status");
        identity_code = this.getIntent().getStringExtra("identity_code");
        SpUtils.getInstance(context).save("identity_code", identity_code);
        mobile_phone = this.getIntent().getStringExtra("mobile_phone");
    }

    /**
     * backSingType 1 means face checks go through ChongQingAutoTakePhotoActivity (see initFace),
     * so YtSDKKit is not set up at all. Otherwise this must run before initFace calls
     * startProcesssWith: it loads native libraries and the license, then initialises the kit.
     */
    private void updateUI() {
        if (ChongQingSign.INSTANCE.backSingType(activity) == 1) {
            return;
        }
        FileUtils.loadLibrary("YTCommon");
        FileUtils.loadLibrary("opencv_tinyworld");
        ChongQingSign.INSTANCE.loadLicense(activity);
        String license_content = null;
        try {
            // readFile returning null or throwing both fall back to configs/YtSDKSettings.json in
            // assets; the UI config always comes from assets.
            StringBuilder sb = FileUtils.readFile(Environment.getExternalStorageDirectory() + "/YtSDKSettings.json");
            if (sb == null) {
                license_content = FileUtils.readAssetFile(getBaseContext(), "configs/YtSDKSettings.json").toString();
            } else {
                license_content = sb.toString();
            }
        } catch (Exception e) {
            license_content = FileUtils.readAssetFile(getBaseContext(), "configs/YtSDKSettings.json").toString();
        }
        String license_content_for_ui = FileUtils.readAssetFile(getBaseContext(), "configs/YtSDKUIConfig.json").toString();
        YtSDKKit.getInstance().initWithConfig(license_content, license_content_for_ui);
        JSONObject jsonObject = YtSDKKit.getInstance().getSDKConfig(YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_REFLECT_LIVENESS);
        try {
            String app_id = jsonObject.getString("app_id");
        } catch (JSONException e) {
        }
    }

    //获取签章列表
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("seal_type", "1");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSeals, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        sealBean = JsonUtils.ToGson(msg, GetSealsBean.MsgBean.class);
                        if (sealBean.totalRecorder > 0) {
                            ll_look.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 启动人脸
     *
     * @param dtat 1为采集人脸，2为比对后获取签名，3为更新人脸
     */
    private void initFace(int dtat) {
        if (ChongQingSign.INSTANCE.backSingType(activity) == 1) {
            if (PermissionUtils.applyCameraPermission(activity, PermissionUtils.CAMERA_EXTERNAL)
                    && PermissionUtils.applyRecordAudioPermission(activity, PermissionUtils.RECORD_AUDIO)) {
                Intent intent = new Intent(context, ChongQingAutoTakePhotoActivity.class);
                intent.putExtra("TOSIGN", dtat);
                activity.startActivityForResult(intent, dtat);
            }
            return;
        }
        // Selects the parameter set by mode: 3 update, 2 compare, anything else collection.
        checkCompareImage();
        if (dtat == 3) {
            ChongQingSign.INSTANCE.setParemUp(activity);
        } else if (dtat == 2)
            ChongQingSign.INSTANCE.setParemCompare(activity);
        else
            ChongQingSign.INSTANCE.setParem(activity);
        YtSDKKit.getInstance().startProcesssWith(getApplicationContext(), YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_SILENT_LIVENESS,
                new YtSDKKit.IYtSDKKitResultListener() {

                    @Override
                    public void onProcessSucceed(HashMap<String, Object> result) {
                        // The result map carries the outcome as a JSON string under "info"; only
                        // its success and message fields are read.
                        String extra = (String) result.get("extra");
                        final String info = (String) result.get("info");
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            if (jsonObject.has("best_image")) {
                                jsonObject.remove("best_image");
                            }
                            if (jsonObject.has("compare_image")) {
                                jsonObject.remove("compare_image");
                            }
                            boolean success = jsonObject.getBoolean("success");
                            // On failure, mode 1 reports a collection failure and modes 2 and 3
                            // report an update failure, each with the SDK's message.
                            if (!success) {
                                String message = jsonObject.getString("message");
                                if (dtat == 1) {
                                    ToastUtils.shortgmsg(activity, "采集失败" + message);
                                } else {
                                    ToastUtils.shortgmsg(activity, "更新失败" + message);
                                }
                            } else {
                                // On success, mode 1 marks the face collected locally and in
                                // SpUtils, posts the new state to the server and starts signing.
                                // Mode 2 starts signing, and mode 3 only reports success.
                                if (dtat == 1) {
                                    if (success) {
                                        ToastUtils.shortgmsg(activity, "采集成功");
                                        collection_face_status = "1";
                                        ll_face_up.setVisibility(View.VISIBLE);
                                        SpUtils.getInstance(activity).save("collection_face_status", collection_face_status);

                                        // upFaceState and jumpSign both start here without waiting
                                        // for each other; signing does not depend on the
                                        // face-state post.
                                        upFaceState();
                                        jumpSign();
                                    } else {
                                        ToastUtils.shortgmsg(activity, "人脸验证未通过");
                                    }
                                } else {
                                    if (success) {
                                        ToastUtils.shortgmsg(activity, "更新成功");
                                        if (dtat == 2) {
                                            jumpSign();
                                        }
                                    } else {
                                        ToastUtils.shortgmsg(activity, "更新失败");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProcessFailed(int errorCode, String errorMsg) {
                        Log.d("TAG", "on Process failed code:" + errorCode + " msg:" + errorMsg);
                        // A process failure gives only a fixed server-error toast chosen by mode;
                        // errorCode and errorMsg go to the log.
                        if (dtat == 1) {
                            ToastUtils.shortgmsg(activity, "采集失败:建委服务器异常");
                        } else {
                            ToastUtils.shortgmsg(activity, "更新失败:建委服务器异常");
                        }
                    }
                });
    }

    /**
     * POSTs with only the auth header. The progress dialog is dismissed in both callbacks, and the
     * failure toast is skipped when Util.haveChongQingProject is true.
     */
    private void upFaceState() {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        final Dialog dialog = Util.createProgressDialog(context, "正在更新人脸状态...");
        dialog.show();

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateCollectionFaceStatus, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("updateUserSignature", msg.toString());
                dialog.dismiss();
                if(!Util.haveChongQingProject(context)){
                    com.mellania.utils.ToastUtils.show("上传失败");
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
                    // Success needs no action; any other errcode shows an update-failed toast.
                    if (errcode.equals("200")) {
                    } else {
                        com.mellania.utils.ToastUtils.show("更新人脸失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Points ISign at the service URL saved under cqAosServiceUrl. The client is built from the
     * token data fetched by getToken, with secret_key decrypted through DesUtils. makeSign runs
     * with the current identity_code and mobile_phone.
     */
    private void jumpSign() {
        String url = SpUtils.getInstance(activity).getString("cqAosServiceUrl", "");
        ISignConfig.getInstance().setBaseURL(url);
        sign = ISignFactory.createISign(activity, "27", bean.data.token, bean.data.access_code, DesUtils.decryptDES(bean.data.secret_key, "YOUR_KEY"));
        sign.makeSign(identity_code, mobile_phone, new ISign.Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> objectMap, Throwable e) {
                // A null map ends the call silently, and the Throwable is never read.
                if (objectMap != null) {
                    Gson gson = new Gson();
                    String hesp = gson.toJson(objectMap);
                    // The map is round-tripped through Gson so both reply shapes fit BackBean. If
                    // a wrapped "result" is present, the inner object replaces the outer one and
                    // success is derived from code. For example, {"result":{"code":500,"msg":"x"}}
                    // becomes success false with message "x", which is then toasted.
                    BackBean backBean = gson.fromJson(hesp, BackBean.class);
                    if (backBean.result != null) {
                        backBean = backBean.result;
                        if (backBean.code == 200) {
                            backBean.success = true;
                        } else {
                            backBean.success = false;
                            backBean.message = backBean.msg;
                        }
                    }

                    if (backBean.success) {
                        // The first data element is the signature as base64, which upSign decodes
                        // to a PNG; it is handed over on the UI thread because upSign shows a
                        // dialog.
                        final String data = backBean.data.get(0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                upSign(data);
                            }
                        });


                    } else {
                        com.mellania.utils.ToastUtils.show(backBean.message);
                    }
                }
            }
        });
    }

    /**
     * One type for both reply shapes: flat (success, message, data) and wrapped (result holding
     * code and msg). stateCode and timestamp are mapped but never read here.
     */
    static class BackBean {
        public boolean success;
        public String message;
        public int stateCode;
        public int code;
        public String msg;
        public String timestamp;
        public BackBean result;
        public List<String> data;
    }

    /**
     * Shape of the msg JSON returned by getToken.
     */
    public static class TokenEntity {
        public DataBean data;

        public static class DataBean {
            public String token;
            public String access_code;
            public String secret_key;
        }
    }

    /**
     * Posts to the main looper so the dialog can be requested from any thread.
     */
    private void popTip(final String msg, final String title) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).show();
            }
        });
    }

    /**
     * Static, so it is shared by all instances; when set, checkCompareImage hands it to YtSDKKit
     * before a liveness run.
     */
    public static Bitmap previousSelectImage;

    // To update compare image of SilentSDK, please call it before {startProcesssWith}.
    private void checkCompareImage() {
        if (previousSelectImage != null) {
            YtSDKKit.getInstance().setCompareImage(previousSelectImage);
        }
    }

    /**
     * GETs signing credentials for the project_group_id stored in SpUtils. On 200 it stores bean,
     * saves data.token as identity_token and calls initFace: 1 and 2 pass through, and any other
     * value becomes 3. Network failure is silent, so the click simply has no effect.
     */
    private void getToken(final int sing) {
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = ConstantUtils.getToken;
        params.addQueryStringParameter("project_group_id", project_group_id);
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
                    if (Integer.parseInt(errcode) == 200) {
                        bean = JsonUtils.ToGson(msg, TokenEntity.class);
                        SpUtils.getInstance(context).save("identity_token", bean.data.token);
                        if (sing == 1) {
                            initFace(1);
                        } else if (sing == 2) {
                            initFace(2);
                        } else {
                            initFace(3);
                        }
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * Despite the parameter name, the argument is base64 content that Util.decoderBase64File
     * writes to a fixed PNG path. The parent folder is created and any old file deleted first, so
     * a failed decode cannot upload a stale image.
     */
    private void upSign(String file_local_path) {
        String token = SpUtils.getInstance(context).get("token", null);
        final String path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/jianWeiSign.png";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        File file = new File(path);
        File faf = file.getParentFile();
        if (!faf.exists()) {
            faf.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        if (Util.decoderBase64File(file_local_path, path)) {

            // Uploads the decoded file as the multipart "file" field.
            params.addBodyParameter("file", new File(path));
            final Dialog dialog = Util.createProgressDialog(context, "正在更新签名...");
            dialog.show();
            addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addUserSign, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("updateUserSignature", msg.toString());
                    // The dismiss is posted to the UI thread here, while onSuccess dismisses
                    // directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    com.mellania.utils.ToastUtils.show("上传失败");

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("updateUserSignature", responseInfo.result.toString());
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        // On 200 the local PNG is deleted and signature status is set to "1".
                        // getCqSign then re-fetches status, which recomputes cadDO and can reveal
                        // the look row.
                        if (errcode.equals("200")) {
                            Util.delelteFile(path);//删除上传成功的签名图片文件
                            com.mellania.utils.ToastUtils.show("更新成功");
                            collection_signature_status = "1";
                            SpUtils.getInstance(context).save("collection_signature_status", collection_signature_status);
                            getCqSign();


                        } else {
                            com.mellania.utils.ToastUtils.show("上传失败,重新签名并上传");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }));
        } else {
            com.mellania.utils.ToastUtils.show("base64文件签名转化失败");
        }
    }

    //获取人员信息
    private void getPeopleData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPersonInfoTX;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String error) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        personInfoTX = JsonUtils.ToGson(msg, PersonInfoTX.class);
                        if (personInfoTX.user != null) {
                            SpUtils.getInstance(activity).save("collection_face_status", personInfoTX.user.collection_face_status);
                            SpUtils.getInstance(activity).save("collection_signature_status", personInfoTX.user.collection_signature_status);
                            collection_signature_status = personInfoTX.user.collection_signature_status;
                            collection_face_status = personInfoTX.user.collection_face_status;
                            collection_seal_status = personInfoTX.user.collection_seal_status;

                            identity_code = personInfoTX.user.identity_code;
                            SpUtils.getInstance(context).save("identity_code", identity_code);
                            mobile_phone = personInfoTX.user.mobile_phone;
                            String status = personInfoTX.user.status; //GC0011001审核中  GC0011002审核通过  GC0011003拒绝通过
                            String submit_status = personInfoTX.user.submit_status;
                            // Both branches leave state as it is; only the status fields copied
                            // above change.
                            if ("1".equals(submit_status)||"3".equals(submit_status)) {
                            } else {
                                switch (status) {
                                    case "GC0011001":
                                        break;
                                    case "GC0011002":

                                        break;
                                    case "GC0011003":

                                        break;

                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Only RESULT_OK counts. Code 1 comes from initFace(1) and marks the face collected locally,
     * without upFaceState or signing. Code 2 comes from initFace(2) and signs with the bean stored
     * by the preceding getToken. Code 3 is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                collection_face_status = "1";
                SpUtils.getInstance(activity).save("collection_face_status", collection_face_status);
                ll_face_up.setVisibility(View.VISIBLE);

            } else if (requestCode == 2) {
                jumpSign();
            }
        }


    }
}
