package com.mellania.ejianli.base.details.mypager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.personnel.chongqingsign.ChongQingAutoTakePhotoActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sdkkit.YtSDKKit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加个人的签名
 */
public class AddSignActivity extends BaseActivity {
    private EditText etName;
    private TextView tv_up;
    private TextView tvSumbit;
    /**
     * Both request codes are passed to the picker popup. onActivityResult matches on them, along
     * with 2 from initFace.
     */
    public static final int PICK_PHOTO = 9527;//选择照片
    public static final int TO_PICK_FUJIAN = 196;//选择附件
    private String pathUp;
    private ImageView iv_show;
    private LinearLayout ll_main;
    private ImageView iv;
    /**
     * Static, so it is shared by every instance. When it is set, it is passed to the SDK as the
     * comparison photo before the liveness check.
     */
    public static Bitmap previousSelectImage;//比对图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activiry_add_sign);
        setBaseTitle("新增个人执业章");
        etName = (EditText) findViewById(R.id.et_name);
        tv_up = (TextView) findViewById(R.id.tv_up);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv = (ImageView) findViewById(R.id.iv);
        tvSumbit = (TextView) findViewById(R.id.tv_sumbit);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        //提交
        tvSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbit();

            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
            }
        });
        //新增个人执业章
        tv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
            }
        });
//        点击图片的操作
        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle mBundle = new Bundle();
                ArrayList<String> imgUrl = new ArrayList<>();
                imgUrl.add(pathUp);
                mBundle.putSerializable("imgPath", imgUrl);
                mBundle.putInt("startIndex", 0);
                UtilLog.e("tag", "点击的位置0");
                mIntent.putExtras(mBundle);
                context.startActivity(mIntent);

            }
        });
    }

    //提交
    private void sumbit() {
        // upSign reads both the name and pathUp, so both must be present before the face step
        // starts.
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.centermsg(activity, "请输入签章名称");
            return;
        }
        if (TextUtils.isEmpty(pathUp)) {
            ToastUtils.centermsg(activity, "请添加签章");
            return;
        }
        //当地为激活项目 执行采集人脸的操作
        initFace();

    }

    /*
     *渝泰人之签采集人脸
     *
     */
    private void initFace() {
        // Type 1 opens the photo page with request code 2, and its RESULT_OK triggers the upload
        // in onActivityResult. Any other type runs the SDK's silent liveness check in place.
        int types = ChongQingSign.INSTANCE.backSingType(activity);
        if (types == 1) {
            // The audio permission is checked only if the camera check returns true. If either
            // returns false, nothing is launched and the user must tap submit again.
            if (PermissionUtils.applyCameraPermission(activity, PermissionUtils.CAMERA_EXTERNAL)
                    && PermissionUtils.applyRecordAudioPermission(activity, PermissionUtils.RECORD_AUDIO)) {
                Intent intent = new Intent(context, ChongQingAutoTakePhotoActivity.class);
                //2表示签名的地方进入的
                intent.putExtra("TOSIGN", 2);
                activity.startActivityForResult(intent, 2);
            }
            return;
        }
        // The comparison image and SDK parameters must be set before startProcesssWith is called.
        checkCompareImage();
        //设置传入人脸识别的参数
        ChongQingSign.INSTANCE.setParemCompare(activity);
        YtSDKKit.getInstance().startProcesssWith(getApplicationContext(), YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_SILENT_LIVENESS,
                new YtSDKKit.IYtSDKKitResultListener() {
                    @Override
                    public void onProcessSucceed(HashMap<String, Object> data) {
                        String extra = (String) data.get("extra");
                        String info = (String) data.get("info");
                        try {
                            JSONObject object = new JSONObject(info);

                            // Only "success" and "message" are read from info. The two image
                            // entries are dropped from the object.
                            if (object.has("best_image")) {
                                object.remove("best_image");
                            }
                            if (object.has("compare_image")) {
                                object.remove("compare_image");
                            }
                            String text = object.toString();
                            // If "success" is missing, a JSONException is thrown and only printed,
                            // so no upload happens.
                            if (object.getBoolean("success")) {
                                upSign();
                            } else {
                                ToastUtils.shortgmsg(activity, "识别失败" + object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProcessFailed(int code, String msg) {
                        Log.d("TAG", "on Process failed code:" + code + " msg:" + msg);

                        // Every SDK failure shows this same message, whatever the code.
                        ToastUtils.shortgmsg(activity, "识别失败:建委服务器异常");

                    }
                });
    }

    //提交之前和上次比对的头像
    private void checkCompareImage() {

        if (AddSignActivity.previousSelectImage != null) {
            //设置上次采集底片
            YtSDKKit.getInstance().setCompareImage(AddSignActivity.previousSelectImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing. On RESULT_OK, iv is hidden and tv_up shown
        // for every request code, including 2.
        if (resultCode == RESULT_OK) {
            iv.setVisibility(View.GONE);
            tv_up.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case PICK_PHOTO:
                    // Only the first picked path is used. An empty list throws here.
                    ArrayList<String> imgs = data.getStringArrayListExtra("picker_result");
                    String path = imgs.get(0);
                    pathUp = imgs.get(0);
                    File file = new File(path);
                    iv_show.setVisibility(View.VISIBLE);
                    Glide.with(context).load(file).into(iv_show);
                    break;
                case TO_PICK_FUJIAN:
                    Uri selectedFileUri = data.getData();
                    String filePath = FileChooseUtil.getInstance(activity).getChooseFileResultPath(selectedFileUri);
                    // If PngSizeIsLimit rejects the file, pathUp is cleared so submit refuses, but
                    // the previous preview is left on screen.
                    pathUp = filePath;
                    if (Util.PngSizeIsLimit(filePath)) {
                        File files = new File(filePath);
                        iv_show.setVisibility(View.VISIBLE);
                        Glide.with(context).load(files).error(R.drawable.ic_photo_loading).into(iv_show);
                    } else {
                        pathUp = null;
                    }
                    break;
                // Matches the request code used in initFace, so the upload starts once the photo
                // page reports RESULT_OK.
                case 2:
                    upSign();

                    break;
            }
        }
    }

    //上传个人签名
    private void upSign() {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("file", new File(pathUp));
        params.addBodyParameter("seal_name", etName.getText().toString());
        // The dialog is dismissed in both callbacks, before the response is parsed.
        Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addUserSeals, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("updateUserSignature", s.toString());
                dialog.dismiss();
                //如果是重庆项目，渝泰之签提示信息从页面上提示，不需要toast提示了,其他项目还是用toast显示
                if (!Util.haveChongQingProject(context)){
                    ToastUtils.imgmsg(context, "上传失败", false);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Log.i("updateUserSignature", stringResponseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // No data is attached. The caller only learns that a seal was added.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败" + msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        addXUtilThread(handler);
    }
}
