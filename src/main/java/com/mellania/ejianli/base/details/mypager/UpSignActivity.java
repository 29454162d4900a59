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
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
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
 * Replaces an existing seal image. It shows the current seal from the "seal" extra, lets the user
 * pick a new local image and runs a face check before posting the file. RESULT_OK is set only
 * after the server answers errcode "200".
 */
public class UpSignActivity extends BaseActivity {

    /**
     * Request codes given to the picker popup and matched again in onActivityResult. A PICK_PHOTO
     * result carries its paths in the "picker_result" string list.
     */
    public static final int PICK_PHOTO = -9527;
    public static final int TO_PICK_FUJIAN = 196;

    private ImageView iv;
    private TextView tv_up;
    private ImageView iv_show;
    private TextView tvSumbit;
    private String pathUp;
    GetSealsBean.MsgBean.SealsBean mSealsBean;
    private EditText etName;
    private LinearLayout ll_main;
    /**
     * Static, so it is shared by every instance. When non-null it becomes the compare image before
     * the liveness run.
     */
    public static Bitmap previousSelectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activiry_add_sign);
        setBaseTitle("修改个人执业章");
        Intent intent = getIntent();
        // The "seal" extra is required, because mSealsBean is dereferenced below without a null
        // check.
        mSealsBean = (GetSealsBean.MsgBean.SealsBean) intent.getSerializableExtra(
                "seal");
        etName = (EditText) findViewById(R.id.et_name);
        etName.setEnabled(false);
        tv_up = (TextView) findViewById(R.id.tv_up);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv = (ImageView) findViewById(R.id.iv);
        tvSumbit = (TextView) findViewById(R.id.tv_sumbit);
        tvSumbit.setText("保存");
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        iv.setVisibility(View.GONE);
        tv_up.setVisibility(View.VISIBLE);
        etName.setText(mSealsBean.seal_name);
        iv_show.setVisibility(View.VISIBLE);
        // pathUp starts as the remote seal URL. sumbit() treats a path starting with "http" as
        // "nothing new picked", so the current seal is never re-uploaded.
        pathUp = mSealsBean.seal_mime;
        Glide.with(context).load(
                mSealsBean.seal_mime).error(
                R.drawable.ease_default_image).into(iv_show);

        tvSumbit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sumbit();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO,
                        TO_PICK_FUJIAN);
            }
        });
        tv_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO,
                        TO_PICK_FUJIAN);
            }
        });
        iv_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        PicFullScreenShowActivity.class);
                Bundle extra = new Bundle();
                ArrayList<Object> gridViewDataSource = new ArrayList<>();
                // The viewer gets a one-item list holding the current pathUp, either the remote
                // URL or the picked local path, and starts at index 0.
                gridViewDataSource.add(pathUp);
                extra.putSerializable("imgPath", gridViewDataSource);
                extra.putInt("startIndex", 0);
                UtilLog.e("tag", "点击的位置" + 0);
                intent.putExtras(extra);
                context.startActivity(intent);
            }
        });


    }

    /**
     * 初始化人脸验证功能
     */
    private void initFace() {

        // When backSingType returns 1, the camera activity does the check. Its OK result comes
        // back as request 4567 and uploads directly. The return keeps the SDK run below from also
        // starting.
        if (ChongQingSign.INSTANCE.backSingType(activity) == 1) {    //重庆验证
            // If either call returns false, nothing is started and this tap leads to no upload.
            if (PermissionUtils.applyCameraPermission(activity, PermissionUtils.CAMERA_EXTERNAL) &&
                    PermissionUtils.applyRecordAudioPermission(activity, PermissionUtils.RECORD_AUDIO)) {
                Intent intent = new Intent(context, ChongQingAutoTakePhotoActivity.class);
                intent.putExtra("TOSIGN", 2);
                activity.startActivityForResult(intent, 4567);
            }
            return;
        }

        // The compare image and parameters must be set before startProcesssWith so that this run
        // uses them.
        checkCompareImage();
        ChongQingSign.INSTANCE.setParemCompare(activity);

        YtSDKKit.getInstance().startProcesssWith(getApplicationContext(), YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_SILENT_LIVENESS, new YtSDKKit.IYtSDKKitResultListener() {

            @Override
            public void onProcessSucceed(HashMap<String, Object> resultMap) {
                String extra = (String) resultMap.get("extra");
                String info = (String) resultMap.get("info");

                try {
                    JSONObject jinfo = new JSONObject(info);
                    // Image entries are removed so the serialized result holds no image data.
                    if (jinfo.has("best_image")) {
                        jinfo.remove("best_image");
                    }

                    if (jinfo.has("compare_image")) {
                        jinfo.remove("compare_image");
                    }
                    String result = jinfo.toString();

                    // A missing "success" key throws JSONException. That is only printed, so no
                    // toast appears and no upload happens.
                    if (jinfo.getBoolean("success") == false) {
                        ToastUtils.shortgmsg(activity,
                                "识别失败" + jinfo.getString("message"));

                    } else {
                        upSign();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onProcessFailed(int errorCode, String message) {
                Log.d("TAG", "on Process failed code:" + errorCode + " msg:" + message);
                ToastUtils.shortgmsg(activity,
                        "识别失败:建委服务器异常");
            }
        });
    }

    private void checkCompareImage() {
        if (previousSelectImage != null) {
            YtSDKKit.getInstance().setCompareImage(previousSelectImage);
        }
    }


    private void sumbit() {
        // Uploading needs a non-empty local path. pathUp is null after a rejected file and an http
        // URL while no new image has been picked.
        if (!TextUtils.isEmpty(pathUp) && !pathUp.startsWith("http")) {
            initFace();
        } else {
            ToastUtils.centermsg(activity, "请先添加新的签章图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results leave pathUp and the preview unchanged.
        if (resultCode == RESULT_OK) {
            iv.setVisibility(View.GONE);
            tv_up.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case PICK_PHOTO: {
                    // Only the first path is used, and the list is expected to hold at least one
                    // entry.
                    ArrayList<String> resultList = data.getStringArrayListExtra("picker_result");
                    String roundPath = resultList.get(0);
                    pathUp = resultList.get(0);
                    File file = new File(roundPath);
                    iv_show.setVisibility(View.VISIBLE);
                    Glide.with(context).load(file).into(iv_show);
                    break;
                }
                case TO_PICK_FUJIAN: {
                    // 文件路径获取成功
                    Uri mUri = data.getData();
                    String uriPath = FileChooseUtil.getInstance(activity)
                            .getChooseFileResultPath(mUri);
                    this.pathUp = uriPath;
                    // A file failing PngSizeIsLimit clears pathUp so that save is refused. The
                    // preview keeps showing the previous image.
                    if (Util.PngSizeIsLimit(uriPath)) {
                        final File file = new File(uriPath);
                        iv_show.setVisibility(View.VISIBLE);
                        Glide.with(context).load(
                                file).error(R.drawable.ic_photo_loading)
                                .into(iv_show);
                    } else {
                        pathUp = null;
                    }
                    break;
                }

                // The camera-based check returned OK, so the upload runs without the SDK liveness
                // step.
                case 4567: {
                    upSign();
                }

            }
        }
    }


    private void upSign() {


        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // pathUp is a local file path here, because sumbit() rejects empty and http values.
        File file = new File(pathUp);
        params.addBodyParameter("file", file);
        // Multipart POST carrying the new file and the id of the seal being replaced.
        params.addBodyParameter("chongqing_zysd_unit_seal_id", mSealsBean.chongqing_zysd_unit_seal_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateSeal,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        Log.i("updateUserSignature", errorMsg.toString());
                        dialog.dismiss();
                        // The failure toast is suppressed when haveChongQingProject is true.
                        if(!Util.haveChongQingProject(context)){
                            ToastUtils.imgmsg(context, "上传失败", false);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("updateUserSignature", responseInfo.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            // errcode is compared as the string "200". Any other value shows a
                            // failure toast and keeps the screen open. A JSON parse error leaves
                            // the dialog dismissed with no toast.
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "上传成功", true);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.imgmsg(context, "上传失败", false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }
}
