package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * 样板详情网页界面，右上角可进入整改详情
 */
public class CopyTemplateActivity extends BaseActivity {

	/**
	 * Filled from the launching intent in fetchIntent; initDatas and onRight1Click read these, so
	 * fetchIntent must run first.
	 */
	private String url;
	private String title;
	private ProgressBar pb;
	private WebView wv;
	private String individual_acceptan_rectification_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_webview);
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
		url = intent.getStringExtra("url");// 样板详情h5地址
		title = intent.getStringExtra("title");// 样板详情页面标题
		individual_acceptan_rectification_id = intent.getStringExtra("individual_acceptan_rectification_id");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Passes on the id received from the caller unchanged; it is null if the caller did not
		// supply it.
		Intent intent = new Intent(context, RectificationDetailActivity.class);
		intent.putExtra("individual_acceptan_rectification_id", individual_acceptan_rectification_id);
		startActivity(intent);
	}

	private void initDatas() {
		setRight1Text("通知");
		setBaseTitle(title);
		WebSettings setting = wv.getSettings();
		setting.setJavaScriptEnabled(true);
		wv.loadUrl(url);
		setting.setBuiltInZoomControls(true); // 显示放大缩小 controler
		setting.setSupportZoom(true); // 可以缩放
		setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);// 默认缩放模式
		setting.setUseWideViewPort(true);
	}

	private void bindListeners() {
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 100 means the page has finished loading, so the bar is hidden. Only an INVISIBLE
				// bar is switched back to VISIBLE, so once it is set GONE here it stays hidden on
				// later loads.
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
	}
}
