package com.mellania.ejianli.ui.jintai.fileview;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView page whose URL gets a signed token query appended. It loads only after the server time
 * has been fetched, and it supports image upload from the page.
 */
public class FileWebActivity extends BaseActivity {

    private WebView wv;
    private ProgressBar pb;
    private String url;
    private String title;
    private boolean isAddToken = false;
    //获取系统时的时间
    private long mServerTime;
    //登录名
    private String mLoginId;
    //Token值
    private String mToken;

    /**
     * Callback used by the older openFileChooser hooks, which return a single Uri.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Callback used by onShowFileChooser, which returns an array of Uris. Only one of the two
     * callbacks is expected to be pending at a time.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);
        fetchIntent();
        bindViews();
        bindListeners();
        // 获取时间
        getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both callback kinds share one request code, so the pending callback decides which result
        // shape is delivered.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // A cancelled pick or a missing intent yields null. The callback is still invoked so
            // the page's file input is released.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        isAddToken = intent.getBooleanExtra("isAddToken", isAddToken);
        mLoginId = SpUtils.getInstance(getApplicationContext()).get(
                "loginid", null);
        mToken = SpUtils.getInstance(context).get(
                "token", null);
    }

    /**
     * 获取系统时间
     */
    private void getTime() {
        String token = SpUtils.getInstance(context).get(
                "token", null);
        // The page is not loaded here. initDatas runs only after a successful time response,
        // because the signature needs the server timestamp.
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getTime, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String error) {

                        loadNonet();
                        ToastUtils.shortgmsg(
                                context,
                                context.getResources().getString(
                                        R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject object = new JSONObject(info.result);
                            String errorCode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", msg);
                            // Only errcode 200 loads the page. Any other code shows the server msg
                            // text and the no-network state.
                            if (Integer.parseInt(errorCode) == 200) {
                                // On success, "msg" is itself a JSON string holding "time". For
                                // example msg = {"time":12345} gives mServerTime = 12345.
                                JSONObject object2 = new JSONObject(msg);
                                loadSuccess();
                                mServerTime = object2.getLong("time");
                                initDatas();
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
        addXUtilThread(httpHandler);
    }

    private void initDatas() {

        setBaseTitle(title);
        WebSettings mWebSettings = wv.getSettings();
        //告诉WebView启用JavaScript执行。默认的是false。
        mWebSettings.setJavaScriptEnabled(true);
        String rCode = Util.getRandomCode(10);
        String signature = Util.getSignature(rCode, mServerTime, mLoginId);
        // url must already carry a query string, because the extra parameters start with "&". For
        // example "a?id=5" becomes "a?id=5&keyId=<token>&ts=12345&rCode=<10
        // chars>&signature=<sig>".
        url = url + "&keyId=" + mToken + "&ts=" + mServerTime + "&rCode=" + rCode + "&signature=" +
                signature;
        wv.loadUrl(url);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        //设置可以访问文件
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //设置可以支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set GONE. A lower value re-shows it only if it is currently
                // INVISIBLE.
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

            // These overloads carry no @Override. Older WebView versions find them by name, so
            // their signatures must stay exactly as written.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Returning true means this activity owns the callback and must call onReceiveValue
            // once. Otherwise the WebView will not open another chooser.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    finish();
                    ToastUtils.shortgmsg(context, "不能保存数据");
                    return true;
                } else if (url.endsWith("objc://success")) {
                    ToastUtils.shortgmsg(context, "保存成功");
                    finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
    }

    /**
     * The picker is limited to images, even though the page's accept type is passed in and not
     * used.
     */
    private void openImageChooserActivity() {
        Intent intentPic = new Intent(Intent.ACTION_GET_CONTENT);
        intentPic.addCategory(Intent.CATEGORY_OPENABLE);
        intentPic.setType("image/*");
        startActivityForResult(Intent.createChooser(intentPic, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Delivers the picked Uris to the array callback and then clears it, so a later result cannot
     * reach a stale callback.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData is present when several items were picked, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // This is called even when results is null, because a cancelled pick must still complete
        // the callback.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

}
