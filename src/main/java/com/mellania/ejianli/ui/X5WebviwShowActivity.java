package com.mellania.ejianli.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.mellania.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the page given by the intent extra "url" in the X5 WebView and uses the extra "title" as
 * the screen title.
 */
public class X5WebviwShowActivity extends BaseActivity {

    private String title;
    private ProgressBar pb ;
    private WebSettings setting;
    private String url;
    WebView wv ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview_x5);
        wv = (WebView) findViewById(R.id.wv_base_webview);
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        url  = getIntent().getStringExtra("url");
        title  = getIntent().getStringExtra("title");
        setBaseTitle(title);
        load();
    }

    private void load() {
        setting = wv.getSettings();
        // The scale is a percentage, so 1 asks for the smallest zoom; together with the wide
        // viewport below, the page opens zoomed out.
        wv.setInitialScale(1);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setting.setLoadsImagesAutomatically(true);
        }else {
            setting.setLoadsImagesAutomatically(false);
        }
        setting.setDisplayZoomControls(true);//设置是否显示缩放按钮，默认true
        setting.setPluginState(WebSettings.PluginState.ON);//设置插件是否打开
        setting.setDomStorageEnabled(true); //开启 DOM storage API 功能
        setting.setBuiltInZoomControls(true);//设置是否支持缩放，默认支持
        setting.setJavaScriptEnabled(true); //声明支持JS
        setting.setBuiltInZoomControls(true);//支持缩放
        setting.setSupportZoom(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//设置默认缩放级别
        setting.setUseWideViewPort(true);

        //缓存使用
        setting.setAppCacheEnabled(true);
        // Clearing the cache and then loading with LOAD_NO_CACHE means every visit fetches the
        // page again, even though app cache is enabled above.
        wv.clearCache(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 跳转配置
        wv.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if(url.endsWith("objc://")){
                    return  true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,  SslErrorHandler handler, SslError error) {
                // The handler is cancelled before super runs, so a page with a certificate error
                // is never shown.
                handler.cancel(); //证书有误时不加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                setting.setLoadsImagesAutomatically(true);
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below 100, an INVISIBLE bar is shown again and its
                // progress is updated.
                if(newProgress==100){
                    pb.setVisibility(View.GONE);//加载完网页进度条消失
                }else{
                    if(View.INVISIBLE == pb.getVisibility()){
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


        });
        wv.loadUrl(url);
    }


}
