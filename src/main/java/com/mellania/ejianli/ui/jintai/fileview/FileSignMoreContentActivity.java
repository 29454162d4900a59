package com.mellania.ejianli.ui.jintai.fileview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects optional extra text and a signature image, then returns both to the caller on the
 * launching intent as "path" and "more_content".
 */
public class FileSignMoreContentActivity extends BaseActivity {
    private TextView tv_submit;

    private EditText et_more_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views.
        setViewTitleAndLoad(R.layout.activity_file_sign_more_content);
        fetchIntent();
        bindViews();
        bindListener();
        setBaseTitle("内容");
    }

    private void fetchIntent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled signature screen leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TO_SIGN) {
                // A null path means no image came back, so nothing is returned and the screen
                // stays open.
                String picPath = data.getStringExtra("path");
                if (picPath != null) {
                    // The launching intent is reused so the caller's own extras come back together
                    // with the new ones.
                    Intent intent = getIntent();
                    intent.putExtra("path", picPath);
                    // "more_content" is added only for non-empty text, so the caller sees the
                    // extra as absent when the field is blank.
                    if (!StringUtil.isNullOrEmpty(et_more_content.getText().toString())) {
                        intent.putExtra("more_content", et_more_content.getText().toString());
                    }
                    UtilLog.e("tag", picPath + "--" + et_more_content.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else{
              // request code used by ChongQingSign for token signing
              int SIGN_REQUEST_CODE = 6666;
                if(requestCode==SIGN_REQUEST_CODE&&resultCode==RESULT_OK){
                    String tokenSign=data.getStringExtra("tokenSign");
                   // The signature string from this callback is offered through the same yes or no
                   // dialog as a downloaded image.
                   ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                       @Override
                       public void getSignString(String signString) {
                           showSignTypePw(signString);
                       }
                   });

                }
            }
        }
    }

    /**
     * Must differ from 6666 so the signature pad result and the token signing result can be told
     * apart.
     */
    private final int TO_SIGN = 1;

    private void bindListener() {
        tv_submit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
           // Only when isOther2Sign returns false does this ask for the seal type and then look up
           // the stored signature.
           if(!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)){
               ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                   @Override
                   public void backNum(int num) {
                       getSign();
                   }
               },6666);

           }
        }
    }

    /**
     * Fetches the user's saved signature. An HTTP failure, an empty signature URL or a failed
     * download all fall back to drawing a new one. An errcode other than "200" only shows a toast,
     * and bad JSON is only logged.
     */
    private void getSign() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(FileSignMoreContentActivity.this).get("token", ""));
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Intent intent = new Intent(context,
                        BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                UtilLog.e("tag", arg0.result.toString());
                try {
                    JSONObject json = new JSONObject(arg0.result);
                    String errCode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errCode.equals("200")) {
                        SignatureInfo signatureBean = JsonUtils.ToGson(msg, SignatureInfo.class);


                        // The file name comes from the current time in milliseconds, giving a path
                        // like TEMPLATE_SIGNATURE + "/<millis>.png".
                        final String picPath_b = UtilVar.TEMPLATE_SIGNATURE
                                + "/"
                                + System.currentTimeMillis() + "" + ".png";
                        final String picPath = picPath_b;
                        HttpUtils httpUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureBean.getSignature())) {
                            Intent intent = new Intent(context,
                                    BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            File file = new File(picPath);
                            // The download is asked to resume, so any file already at this path is
                            // removed first. The new image then is not appended to an old one.
                            if (file.exists()) {
                                file.delete();
                            }

                            httpUtils.download(signatureBean.getSignature(),
                                    picPath, true, false, new RequestCallBack<File>() {

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {


                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                           showSignTypePw(picPath);
                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                            Intent intent = new Intent(context,
                                                    BaseSignatureActivity.class);
                                            startActivityForResult(intent, TO_SIGN);
                                        }
                                    });
                        }
                    } else {
                        ToastUtils.shortgmsg(FileSignMoreContentActivity.this.context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * "Yes" returns the given path right away. "No" opens the signature pad, whose result arrives
     * in onActivityResult as TO_SIGN.
     */
    private void showSignTypePw(final String picPath) {
        Util.showDialog(context, "是否使用已有签名?", "是", "否", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // This builds the same result as the TO_SIGN branch of onActivityResult.
                Intent intent = getIntent();
                intent.putExtra("path", picPath);
                if (!StringUtil.isNullOrEmpty(et_more_content.getText().toString())) {
                    intent.putExtra("more_content", et_more_content.getText().toString());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }
        });
    }

    private void bindViews() {
        et_more_content = (EditText) findViewById(R.id.et_more_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }
}
