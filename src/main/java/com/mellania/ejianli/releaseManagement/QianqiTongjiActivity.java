package com.mellania.ejianli.releaseManagement;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 签企通 统计报表
 */
public class QianqiTongjiActivity extends BaseActivity {

    private String project_group_id;

    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_qianqitongji);
        setBaseTitle("统计报表");

        fetchIntent();

        bindViews();

        getDatas();
    }


    /**
     * 拉取统计数据
     */
    private void getDatas() {
        String url = ConstantUtils.getAppConstStatics + "/" + project_group_id;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        // Failure only switches to the no-network state; no toast is shown.
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    UtilLog.e("tag", responseInfo.result.toString());
                    String str = responseInfo.result.toString();
                    // The response body is loaded as HTML with no base URL, so relative links in
                    // it have nothing to resolve against.
                    WebView webView = new WebView(context);
                    webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    // 设置可以支持缩放
                    settings.setSupportZoom(true);
                    // 设置出现缩放工具
                    settings.setBuiltInZoomControls(true);
                    // A wide viewport with SINGLE_COLUMN layout fits the report to the screen
                    // width while zoom stays available.
                    settings.setUseWideViewPort(true);
                    //自适应屏幕
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webView.setWebChromeClient(new WebChromeClient());

                    // Each successful response adds another WebView; getDatas runs once, from
                    // onCreate.
                    ll_content.addView(webView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void fetchIntent() {
        // Sent as the last path segment of the statistics URL.
        project_group_id = getIntent().getStringExtra("project_group_id");
    }
}
