package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.mellania.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a web page whose address depends on a mobile value fetched from the server, plus the
 * stored group, unit and user names.
 */
public class CountingGuestWebViewActivity extends BaseActivity {

    private WebView wv;
    private ProgressBar pb;
    private String start_time;
    private String end_time;
    private String url;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);
        fetchIntent();
        // Views must be bound before bindListeners attaches clients to wv, and the getData
        // callback ends in initPage, which loads into wv.
        bindViews();
        bindListeners();
        getData();
        setBaseTitle("成本预算");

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

    private void getData() {
        // The stored token goes out as the Authorization header, and is null if none was saved.
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        String serverAddress = ConstantUtils.mobile;
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);
        // An expiry of 0 keeps this GET from being answered out of the xUtils HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        addXUtilThread(httpUtils.send(
                com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
                serverAddress, params,
                new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {
                        ToastUtils.show(R.string.net_error);
                        loadNonet();

                    }

                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
                        Log.e("ca_mime", response.result.toString());

                        try {
                            // The loading state clears before parsing, so it clears even when the
                            // JSON below fails.
                            loadSuccess();
                            JSONObject jsonObj1 = new JSONObject(response.result);
                            String errcode = jsonObj1.getString("errcode");
                            String errmsg = jsonObj1.getString("msg");
                            // msg is itself a JSON object string and is parsed before errcode is
                            // checked; a parse failure goes to the catch and nothing is loaded.
                            JSONObject jsonObj2 = new JSONObject(errmsg);
                            if (errcode.equals("200")) {
                                mobile = jsonObj2.getString("mobile");
                                initDatas();
                            } else {
                                ToastUtils.show("" + errmsg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    private void initDatas() {
        String group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        String company_name = SpUtils.getInstance(context).getString("unit_name", "");
        String f_user_name = SpUtils.getInstance(context).getString("user_name", "");

        try {
            // m and p go in as they are, while co and u are URL-encoded as UTF-8, so a unit name
            // "A B" is sent as "A+B".
            url = ConstantUtils.counting_guest_url + "?m=" + mobile
                    + "&p=" + group_name + "&co=" + URLEncoder.encode(company_name, "UTF-8") + "&u=" + URLEncoder.encode(f_user_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_base_left:
                // The title-bar back button walks back through web history first and finishes only
                // from the first page.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    this.finish();
                }
                break;

            default:
                break;
        }
    }

    //对返回键进行监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回按钮的时候判断有没有上一页
            if (wv.canGoBack()) {
                wv.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
        }
        // With no web history left, the default back handling applies.
        return super.onKeyDown(keyCode, event);
    }


    private void initPage() {
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js

        HashMap<String, String> map = new HashMap<>();//访问时的头信息
        wv.loadUrl(url, map);//第二个参数是头部信息,第一个参数是网络请求地址
        webSettings.setBuiltInZoomControls(true);//启用内置缩放控件
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//设置默认缩放模式
        webSettings.setUseWideViewPort(true);//使用宽视口
    }

    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {//进度发生变化时会调用，频繁调用
                // Only an INVISIBLE bar is shown again, so after it is set GONE at 100 it stays
                // hidden for later navigations.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);//进度数字
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            //以 objc:// 结尾的地址表示关闭页面，由本页拦截处理
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning true stops the WebView from loading this address itself.
                if (url.endsWith("objc://")) {
                    finish();
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "不能保存数据");
                    return true;
                } else {
                    // Every other address keeps the default loading behaviour.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }
}
