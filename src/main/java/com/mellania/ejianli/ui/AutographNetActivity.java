package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TuYaView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signature pad. The user draws on ty_content, the drawing is saved to a file and uploaded, and
 * the returned signature is stored before the screen finishes with RESULT_OK.
 */
public class AutographNetActivity extends BaseActivity {

    private ImageView iv_result;
    private ImageView iv_grey;
    private ImageView iv_red;
    private ImageView iv_blue;
    private ImageView iv_black;
    private ImageView iv_delete;
    private SeekBar sb_width;
    private ImageView iv_add;
    private TuYaView ty_content_chongqing;
    private LinearLayout ll_chongqing;
    private TuYaView ty_content;

    private ImageView iv_submit;
    /**
     * Read once in fetchIntent and null when no token is stored. Uploads use this field and do not
     * re-read preferences.
     */
    private String token;
    private RelativeLayout rl_delete;
    private TextView tv_redo;
    private ImageView iv_redo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_autograph_net);

        setBaseTitle("签名");
        // Must run before any upload, because updateUserSignature reads the token field.
        fetchIntent();
        bindViews();
        bindListener();
        initData();

        // Asks for storage access up front with the same request code that onRight2Click uses.
        PermissionUtils.applyReadWritePermission(AutographNetActivity.this, PermissionUtils.READ_WRITE_EXTERNAL);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        ty_content.setPaintColor(getResources().getColor(R.color.paint_black));
        iv_result.setBackgroundColor(getResources().getColor(R.color.paint_black));
        setRight1Text("清除");
        setRight2Text("确定");
    }

    private void bindListener() {
        iv_submit.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        iv_grey.setOnClickListener(this);
        iv_red.setOnClickListener(this);
        iv_blue.setOnClickListener(this);
        iv_black.setOnClickListener(this);


        // The slider and the stroke width both start at 6, so the slider matches the initial
        // stroke.
        sb_width.setProgress(6);
        ty_content.setPaintWidth(6.0F);
        sb_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The slider's progress becomes the stroke width directly, so it can be 0 at the
                // slider's minimum.
                ty_content.setPaintWidth(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        ty_content.redo();
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // An empty canvas is never saved or uploaded.
        if (ty_content.getEmpty()) {
            ToastUtils.shortgmsg(AutographNetActivity.this, "请输入签名");
            return;
        }
        // Saving and uploading only happen when this call returns true. Otherwise the user has to
        // tap confirm again.
        if (PermissionUtils.applyReadWritePermission(AutographNetActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            String signaturePath = ty_content.saveToSDCard("myauth");
            LogUtils.e(signaturePath);
            updateUserSignature(signaturePath);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_submit:
                // 上传图片到服务器
                if (ty_content.getEmpty()) {
                    ToastUtils.shortgmsg(AutographNetActivity.this, "请输入签名");
                    break;
                }
                if (PermissionUtils.applyReadWritePermission(AutographNetActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    String signaturePath = ty_content.saveToSDCard("myauth");
                    updateUserSignature(signaturePath);
                }
                break;
            case R.id.iv_delete:
                ty_content.setPaintWidth(sb_width.getProgress() - 1);
                break;
            case R.id.iv_add:
                ty_content.setPaintWidth(sb_width.getProgress() + 1);
                break;
            case R.id.iv_grey:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_gray));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_gray));
                break;
            case R.id.iv_red:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_red));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_red));
                break;
            case R.id.iv_blue:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_blue));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_blue));
                break;
            case R.id.iv_black:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_black));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_black));
                break;
            case R.id.rl_delete:
                // Same action as the "清除" button in onRight1Click.
                ty_content.redo();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the saved image as the multipart field "file" with the token header. The progress
     * dialog is dismissed in both callbacks.
     */
    protected void updateUserSignature(String filePath) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addBodyParameter("file", new File(filePath));
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateUserSignature, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("updateUserSignature", s.toString());
                dialog.dismiss();
                // When Util.haveChongQingProject returns true, a failed upload shows no toast.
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
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // 保存 signature
                        Signature signature = JsonUtils.ToGson(msg, Signature.class);
                        // The new signature is saved before finish() so the caller can read it on
                        // RESULT_OK.
                        SpUtils.getInstance(context).save(SpUtils.SIGNATURE, signature.signature);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A rejected upload clears the canvas, so the user has to sign again.
                        ty_content.redo();
                        ToastUtils.shortgmsg(activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void bindViews() {
        iv_result = (ImageView) findViewById(R.id.iv_result);
        iv_grey = (ImageView) findViewById(R.id.iv_grey);
        iv_red = (ImageView) findViewById(R.id.iv_red);
        iv_blue = (ImageView) findViewById(R.id.iv_blue);
        iv_black = (ImageView) findViewById(R.id.iv_black);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        sb_width = (SeekBar) findViewById(R.id.sb_width);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ll_chongqing = (LinearLayout) findViewById(R.id.ll_chongqing);
        // Only ty_content is used here; the other drawing area stays hidden.
        ll_chongqing.setVisibility(View.GONE);
        ty_content = (TuYaView) findViewById(R.id.ty_content);
        ty_content.setVisibility(View.VISIBLE);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tv_redo = (TextView) findViewById(R.id.tv_redo);
        iv_redo = (ImageView) findViewById(R.id.iv_redo);

    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);

    }

    /**
     * Gson target for the success payload. The field name must match the "signature" key in msg.
     */
    public class Signature implements Serializable {
        public String signature;
    }
}
