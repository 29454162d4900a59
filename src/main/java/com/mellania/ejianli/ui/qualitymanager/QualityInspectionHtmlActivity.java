package com.mellania.ejianli.ui.qualitymanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SignatureInfo;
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
 * 显示检查记录、整改记录的页面
 */
public class QualityInspectionHtmlActivity extends BaseActivity {

    private WebView web_view;
    private ProgressBar pb;
    private String type;
    private String patrol_id;
    private String token;
    private boolean sign;// 判断是否有签字权


    private ImageView iv_back;
    private TextView tv_sign;
    private String picPath;
    /**
     * Request code for BaseSignatureActivity, which returns the image path under "path". 6666 is
     * the separate code shared by the ChongQingSign flow in onClick and onActivityResult.
     */
    private static final int TO_SIGN = 1;

    private String url;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_inspection_html, R.id.rl_top, R.id.web_view);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        // sign defaults to false, so without the extra the sign button stays hidden.
        if (sign) {
            tv_sign.setVisibility(View.VISIBLE);
        } else {
            tv_sign.setVisibility(View.GONE);
        }

        // type "2" selects the rectification record. Any other value, including null, is treated
        // as the inspection record, here and in signature().
        if ("2".equals(type)) {
            tv_title.setText("整改记录表");
        } else {
            tv_title.setText("检查记录表");
        }
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(this).getString("token", "");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        patrol_id = getIntent().getStringExtra("patrol_id");
        sign = getIntent().getBooleanExtra("sign", false);
    }

    private void bindViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_sign = findViewById(R.id.tv_sign);
        pb = findViewById(R.id.pb_base_webview);
        web_view = findViewById(R.id.web_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initDatas() {
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        web_view.loadUrl(url);
        // The setBuiltInZoomControls(true) call two lines below overrides this one, so built-in
        // zoom controls end up enabled.
        settings.setBuiltInZoomControls(false);//显示放大缩小
        settings.setSupportZoom(true);//可以缩放
        settings.setBuiltInZoomControls(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setSupportZoom(true);//设置可以缩放
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.setVerticalScrollBarEnabled(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;

        // Only an exact hdpi or mdpi match gets FAR or MEDIUM. Every other density, xhdpi and
        // above included, falls through to CLOSE.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        tv_sign.setOnClickListener(this);

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set GONE. Below 100 it is made visible again only when it is
                // INVISIBLE, and then its progress is updated.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    finish();
                    ToastUtils.shortgmsg(context, "不能保存数据");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sign:
                // 6666 is the request code checked in onActivityResult. When isOther2Sign returns
                // false, getPgSealType runs, and its callback fetches the stored signature
                // whatever num it passes.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches set picPath to a local image file and then upload it through signature().
        if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            picPath = data.getStringExtra("path");
            signature();
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            // tokenSign goes to ChongQingSign, which calls back with the file path to upload.
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String filePath) {
                    picPath = filePath;
                    signature();
                }
            });
        }
    }

    /**
     * Fetches the user's stored signature. A network failure or an empty signature URL falls back
     * to BaseSignatureActivity. A non-200 errcode only shows a toast, and a JSON error is only
     * printed.
     */
    private void getSignature() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        // For errcode 200, msg holds the signature JSON, parsed into
                        // SignatureInfo.
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);

                        HttpUtils httpUtils = new HttpUtils();

                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // The millisecond timestamp gives each download its own file under
                            // TEMPLATE_SIGNATURE. Any file already at that path is removed first.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            httpUtils.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // picPath is cleared here. A new path arrives with the TO_SIGN
                                    // result.
                                    picPath = "";
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // picPath was set before the download began, so signature()
                                    // uploads the downloaded file.
                                    signature();
                                }
                            });
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Uploads the image at picPath as the multipart "sign" file, together with patrol_id. type "2"
     * posts to the rectification endpoint and anything else to the patrol endpoint.
     */
    private void signature() {
        String path;
        if ("2".equals(type)) {
            path = ConstantUtils.updateRectificationSign;
        } else {
            path = ConstantUtils.updatePatrolSign;
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        params.addBodyParameter("patrol_id", patrol_id);
        params.addBodyParameter("sign", new File(picPath));
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                UtilLog.e("TAG", "" + msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // The dialog is dismissed before parsing, so a JSON error still closes it.
                // onFailure dismisses it too.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // On errcode 200 the caller gets RESULT_OK with the original intent, and
                        // the local signature file is deleted before finishing.
                        setResult(Activity.RESULT_OK, getIntent());
                        Util.delelteFile(picPath);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
