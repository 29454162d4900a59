package com.mellania.ejianli.ui.finalacceptance;

import android.app.Dialog;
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
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

/**
 * @ Description: 统计报表
 */
public class FinalReportViewActivity extends BaseActivity {

    private WebView wv;
    private ProgressBar pb;
    private String token;

    public class GetHouseDeliveryStatistics implements Serializable {

        public String report;
        public int count;




    }
    private String project_group_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_webview);
        fetchIntent();
        bindViews();

        getData();
        bindListeners();
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }


    private void fetchIntent() {

        // If no token is stored this is null, and it is sent as the Authorization header as is.
        token = SpUtils.getInstance(context).get("token",null);
        project_group_id = getIntent().getStringExtra("project_group_id");
    }


    private void initDatas(String jsonData) {
        // The title is set only after a successful response. On failure only a toast is shown.
        setBaseTitle("统计报表");


        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //初始化加载的大小
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // The raw response body is rendered as the page. It is loaded as UTF-8 HTML, and no JSON
        // parsing happens here.
        wv.loadDataWithBaseURL(null, jsonData, "text/html", "UTF-8", null);

        //设置链接跳转依然在当前webview上
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    private void getData() {


        // 创建请求参数
        RequestParams lrpameas = new RequestParams();
        lrpameas.addHeader("Authorization", token);
        lrpameas.addQueryStringParameter("project_group_id",project_group_id);
        // 发送请求
        HttpUtils lphttpUtis = new HttpUtils();
        // The dialog is dismissed in both callbacks, so it closes after either a response or a
        // failure.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        lphttpUtis.send(HttpRequest.HttpMethod.GET, ConstantUtils.getComAccStatistic, lrpameas, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "网络异常,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("getComAccStatistic", responseInfo.result.toString());
                initDatas(responseInfo.result);


            }
        });
    }

    private void bindListeners() {

        // 加入进度监听器，用来响应网页加载进度的变化
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below that it is shown again only if it is INVISIBLE,
                // and its progress is updated.
                if (newProgress == 100) {
                    // 网页加载完成
                    pb.setVisibility(View.GONE);
                } else {
                    // 加载中
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress); // 设置网页加载进度
                }
                super.onProgressChanged(view, newProgress);
            }


        });

    }


}
