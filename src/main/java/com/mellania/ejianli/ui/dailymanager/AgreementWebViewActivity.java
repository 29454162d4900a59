package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.ToastUtils;

import java.util.HashMap;

public class AgreementWebViewActivity extends BaseActivity {


    private ProgressBar pb;
    private String title;
    private String url;
    private String id;
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);
        // Intent extras must be read before initDatas, which loads url, and before setBaseTitle
        // uses title.
        fetchIntent();
        // Views are looked up before bindListeners and initDatas, which both dereference wv.
        bindViews();
        bindListeners();
        initDatas();
        setBaseTitle(title);
        // Tapping this right-hand text records the agreement through onRight1Click.
        setRight1Text("我知道了");
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }

    /**
     * 接受上个页面传递过来的参数
     */
    private void fetchIntent() {
        Intent it = getIntent();
        title = it.getStringExtra("title");
        url = it.getStringExtra("url");
        id = it.getStringExtra("id");
    }

    private void initDatas() {
        initPage();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.ll_base_left:
                // The title-bar back button walks web history first and closes the activity only
                // when no history is left. onKeyDown does the same for the hardware back key.
                if (wv.canGoBack()) {
                    wv.goBack();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        agreeNetData();
    }

    /**
     * 取得同意后的网络数据
     */
    private void agreeNetData() {
        final Dialog dialog = Util.createProgressDialog(context, "加载中...");
        // The id extra is sent as a one-element array, and its parsing is left to Util.parseLong.
        Long[] ls = {Util.parseLong(id)};

        Util.showDialog(dialog, context);

        addXUtilThreadList(BaseModel.userReadAgreement(context, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // Once the agreement is recorded, the next page opens and this one finishes, so
                // back does not return here.
                Intent intent = new Intent(context,CountingGuestWebViewActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastUtils.show(error);
            }

            @Override
            public void onTimeOut(String timeOut) {
                // A timeout only closes the dialog, with no message, so the user can tap again.
                dialog.dismiss();
            }
        }, ls, Util.getLocalUserId(context), "1"));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPage() {
        WebSettings settings = wv.getSettings();

        settings.setJavaScriptEnabled(true);

        // 加载头信息
        HashMap<String, String> extraHeadersMap = new HashMap<>();
        // The header map is empty, so no extra headers are sent with this load.
        wv.loadUrl(url, extraHeadersMap);

        //设置添加了可以支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        //设置automatic加载效果
        settings.setUseWideViewPort(true);

    }

    private void bindListeners() {

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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


        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    finish();
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "不能保存数据");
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
}
