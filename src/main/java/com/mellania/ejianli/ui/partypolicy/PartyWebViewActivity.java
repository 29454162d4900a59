package com.mellania.ejianli.ui.partypolicy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * Shows the page named by the "url" extra, with the "title" extra as the heading.
 */
public class PartyWebViewActivity extends BaseActivity {


    private ProgressBar pb;
    private WebView wv;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.base_webview);
        // Must precede initDatas, which uses title and url.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    private void initDatas() {
        setBaseTitle(title);
        WebSettings localWebSettings = wv.getSettings();
        // JavaScript is enabled before loadUrl, so it is active for the first page.
        localWebSettings.setJavaScriptEnabled(true);
        wv.loadUrl(url);
        //设置出现缩放工具
        localWebSettings.setBuiltInZoomControls(true);
        //设置可以支持缩放
        localWebSettings.setSupportZoom(true);

        localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        localWebSettings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means the page has finished loading.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);//加载完成
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.setWebViewClient(new ExampleWebViewClient());
    }

    private class ExampleWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the load, so such a page is never shown.
            handler.cancel();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL that contains the starting url anywhere in it is handed to another app through
            // ACTION_VIEW. Every other URL loads inside this WebView, which is what returning
            // false does.
            if (url.indexOf(PartyWebViewActivity.this.url) != -1) {
                view.stopLoading();
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }
}
