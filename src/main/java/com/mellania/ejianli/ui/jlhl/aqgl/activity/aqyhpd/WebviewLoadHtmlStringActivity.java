package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * Shows the HTML string passed as "yourData". The title falls back to 安全隐患评判汇总表 when the extra is
 * null or empty.
 */
public class WebviewLoadHtmlStringActivity extends BaseActivity {

    String yourData;
    WebView web_view;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);
        web_view = (WebView) findViewById(R.id.wv_base_webview);
        yourData= getIntent().getStringExtra("yourData");
        title= getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setBaseTitle("安全隐患评判汇总表");
        } else {
            setBaseTitle(title);
        }
        successData();
    }

    public void successData() {

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 不显示缩放工具
        webSettings.setBuiltInZoomControls(false);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高网页的渲染
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 它用于启用DOM上的存储API
        webSettings.setDomStorageEnabled(true);
        // 允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        // 允许网络加载
        webSettings.setBlockNetworkLoads(false);

        // Single column together with a wide viewport and overview mode keeps the page within the
        // screen width.
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        web_view.setVerticalScrollBarEnabled(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);
        // Already on the UI thread in onCreate, so runOnUiThread runs this at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                web_view.loadDataWithBaseURL(null, yourData, "text/html", "UTF-8", null);
            }
        });
    }
}
