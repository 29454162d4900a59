package com.mellania.ejianli.ui.jlhl;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Shows the reply-notice web page named by the "url" extra. For type 1, it also offers print and
 * open buttons once the page has loaded.
 */
public class ReplyNoticeViewActivity extends BaseActivity {
    private ProgressBar pb;
    private WebView wv;
    String url;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);
        // This must run before initDatas, which loads url. bindViews must also come before
        // initDatas and bindListeners, since both use wv and pb.
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing "type" extra counts as 1, so the print and open buttons are shown by default.
        mType = intent.getIntExtra("type", 1);

        Log.i("url", url + "!!!!!!");
    }

    private void initDatas() {

        setBaseTitle("回复单");
        WebSettings settings = wv.getSettings();

        // 不支持手势缩放的解决办法
        wv.setInitialScale(1);
        // 支持JS
        settings.setJavaScriptEnabled(true);

        wv.loadUrl(url);
        wv.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
        wv.getSettings().setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {// 加载完毕进度条消失
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {// 开始加载网页时显示进度条
                        pb.setVisibility(View.VISIBLE);
                    }
                    // 更新进度
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The right-hand buttons appear only after a page finishes loading, and only for
                // type 1. Printing therefore always acts on loaded content.
                if (mType == 1) {
                    setRight1ResouceId(R.drawable.img_print);
                    setRight2ResouceId(R.drawable.img_otheropen);
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Printing happens only when applyReadWritePermission returns true. Otherwise this click
        // does nothing beyond the permission request.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {//申请权限
            Util.createWebPrintJob(this, wv);
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // The same type check guards the action, because the button itself is only set up for type
        // 1.
        if (mType == 1) {

            Util.showLoadingImage(url,this, "回复单");
        }
    }
}
