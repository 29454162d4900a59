package com.mellania.ejianli.ui.baseactivity;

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
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Help page that loads the "url" intent extra under a fixed title.
 */
public class HelpWebViewActivity extends BaseActivity {

	private WebView wv;
	private ProgressBar pb;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_webview);
		// fetchIntent must run before initDatas, because loadUrl uses url. bindListeners also runs
		// first, so both clients are in place before loading.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void bindViews() {
		pb = (ProgressBar) this.findViewById(R.id.pb_base_webview);
		wv = (WebView) this.findViewById(R.id.wv_base_webview);
	}

	private void fetchIntent() {
		url = getIntent().getStringExtra("url");
	}

	private void initDatas() {
		setBaseTitle("使用帮助");

		WebSettings webSettings = wv.getSettings();
		wv.setInitialScale(1);// 最小缩放等级
		webSettings.setJavaScriptEnabled(true);
		wv.loadUrl(url);
		webSettings.setBuiltInZoomControls(false); // 隐藏缩放按钮
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webSettings.setUseWideViewPort(true);

	}

	private void bindListeners() {

		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);// 加载完网页进度条消失
				} else {
					// The bar is re-shown only from INVISIBLE. Once it has been set GONE at 100,
					// it stays hidden for later pages.
					if (View.INVISIBLE == pb.getVisibility()) {// 开始加载网页时显示进度条
						pb.setVisibility(View.VISIBLE);
					}
					pb.setProgress(newProgress);// 设置进度值
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		wv.setWebViewClient(new WebViewClient() {

			// 拦截以 objc:// 结尾的链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.endsWith("objc://")) {
					ToastUtils.shortgmsg(context, "不能保存数据");
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时按默认处理取消加载
				super.onReceivedSslError(view, handler, error);
			}


			// 网页加载完成后调用该方法,在加载错误的时候会回调该方法
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
	}
}
