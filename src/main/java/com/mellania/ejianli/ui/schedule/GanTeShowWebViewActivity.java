/*
 * Shows a web page in a WebView, but only after fetching the server time, because the page URL is
 * signed with that time. onCreate reads the url and title extras and the stored loginid and token,
 * binds the progress bar and WebView, installs the progress listener, and then calls getTime. Only
 * when the time request returns errcode 200 does initDatas run: it appends the token, timestamp, a
 * 10-character random code and a signature to the url, then loads it. A failed request or a
 * non-200 answer shows the no-network state and a toast instead, so the page is never loaded
 * without the signing parameters.
 */
package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class GanTeShowWebViewActivity extends BaseActivity {

    private WebView wv;
    private String url;
    private ProgressBar pb;
    /**
     * Server timestamp taken from the getTime response. It stays 0 until that request succeeds,
     * and initDatas must not run before then because the signature is computed from it.
     */
    private long mServerTime;
    private String title;
    private String mLoginId;
    private String mToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.base_webview);
        fetchIntent();
        bindViews();
        bindListeners();
        // Runs last because its success callback calls initDatas, which needs wv, mLoginId and
        // mToken to have been set by the calls above.
        getTime();
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // Login id and token are read once here and reused when the url is signed in initDatas.
        mLoginId = SpUtils.getInstance(getApplicationContext()).get("loginid", null);
        mToken = SpUtils.getInstance(context).get("token", null);
    }

    /**
     * Reached only from the getTime success callback. url itself is modified here, so a second
     * call would append the signing parameters again.
     */
    private void initDatas() {
        setBaseTitle(title);
        WebSettings settings = wv.getSettings();
        // 允许与js交互
        settings.setJavaScriptEnabled(true);

        // The signature is built from the random code, the server time and the login id. The
        // token, time and code are appended next to it. Parameters are joined with '&', so the url
        // extra is expected to already carry a query string: a url ending in '?id=5' becomes
        // '?id=5&keyId=<token>&ts=<time>&rCode=<code>&signature=<sig>'.
        String rcode = Util.getRandomCode(10);
        String signature = Util.getSignature(rcode, mServerTime, mLoginId);
        url += "&keyId=" + mToken + "&ts=" + mServerTime + "&rCode=" + rcode + "&signature=" + signature;
        // Loading starts before the zoom and viewport settings below are applied; only JavaScript
        // is enabled ahead of the load.
        wv.loadUrl(url);
        // 显示缩放按钮
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        //缩放模式
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        //单列模式
        settings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        // 自定义WebChromeClient
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set to GONE. Intermediate values make it visible again only if
                // it is INVISIBLE, so a bar hidden by an earlier full load stays hidden while its
                // progress value is still updated.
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
    }

    //进入页面，获取时间戳
    private void getTime() {
        // Read fresh from preferences instead of using mToken, and sent as the Authorization
        // header.
        final String token = SpUtils.getInstance(context).get("token", null);
        // Paired with loadSuccess or loadNonet in the callbacks below.
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                //初始化数据失败
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On success, msg is itself a JSON string; when errcode is 200 it is parsed a
                    // second time to read the long 'time'. Otherwise msg is shown as the toast
                    // text.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        loadSuccess();
                        mServerTime = jsonObject1.getLong("time");
                        initDatas();
                    } else {
                        //加载数据失败
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }
}
