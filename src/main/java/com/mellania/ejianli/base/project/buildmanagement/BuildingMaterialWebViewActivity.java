package com.mellania.ejianli.base.project.buildmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the material statistics page for the stored project group and the optional time range.
 */
public class BuildingMaterialWebViewActivity extends BaseActivity {

    private String url;
    private WebView wv;
    private ProgressBar pb;
    private String start_time;
    private String end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        setBaseTitle("建材统计");
    }




    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }



    private void fetchIntent() {
        Intent intent = getIntent();
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
    }

    private void initDatas() {
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        // An absent extra is left out of the query.
        url = ConstantUtils.getMaterialStatistics + "?project_group_id=" + projectGroupId
                + (start_time != null ? "&start_time=" + start_time : "")
                + (end_time != null ? "&end_time=" + end_time : "");
        initPage();
    }



    private void initPage() {
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        Map<String, String> params = new HashMap<String, String>();
        String token = SpUtils.getInstance(context).get("token", null);
        // The token goes only in the headers of this first load, as WebView extra headers apply to
        // that one request.
        params.put("Authorization", token);
        wv.loadUrl(url, params);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means the page has finished loading, so the bar is hidden.
                if(newProgress==100){
                    pb.setVisibility(View.GONE);
                }else{
                    //进度条不可见时先设为可见
                    if(View.INVISIBLE==pb.getVisibility()){
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.endsWith("objc://")){
                    BuildingMaterialWebViewActivity.this.finish();
                    ToastUtils.shortgmsg(context,"不能保存数据");
                    return true;
                }
                // All other URLs get the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }


        });
    }


}
