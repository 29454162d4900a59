package com.mellania.ejianli.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.bean.DataHtmlUrlBean;
import com.mellania.ejianli.bean.DataHtmlUrlMoreBean;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.UtilLog;

public class ComprehensiveDisplayMoreActivity extends BaseActivity {

	private DataHtmlUrlBean dataHtmlUrlBean;

	private WebView wv;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_zonghezhanshi);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		initPage();
	}

	private void bindViews() {
		pb = (ProgressBar) findViewById(R.id.pb_base_webview);
		wv = (WebView) findViewById(R.id.wv_base_webview);
	}

	private void fetchIntent() {
		dataHtmlUrlBean = (DataHtmlUrlBean) getIntent().getSerializableExtra("dataHtmlUrlBean");
	}

	private void initDatas() {
		setBaseTitle(dataHtmlUrlBean.navTitle);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true); // 启用js

		// 显示webview缩放按钮并支持缩放
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		// 设置默认缩放方式尺寸是close

		settings.setDefaultZoom(ZoomDensity.CLOSE);
		settings.setUseWideViewPort(true);

		// The page calls appPushWebControllerJumpConfigure.postMessage(json). Only methods marked
		// @JavascriptInterface can be reached.
		wv.addJavascriptInterface(new NextObject(), "appPushWebControllerJumpConfigure");

		// Switches to landscape only when "1" is requested and the screen is currently portrait.
		if ("1".equals(dataHtmlUrlBean.displayHorizontally)) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 切换为横屏
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	private void initPage() {
		// e.g. url "…/show" becomes
		// "…/show?keyId=…&project_group_id=…&rCode=…&signature=…&ts=…&navTitle=…".
		final String url = dataHtmlUrlBean.url + "?keyId=" + dataHtmlUrlBean.urlParameter.keyId + "&project_group_id="
				+ dataHtmlUrlBean.urlParameter.project_group_id + "&rCode=" + dataHtmlUrlBean.urlParameter.rCode
				+ "&signature=" + dataHtmlUrlBean.urlParameter.signature + "&ts=" + dataHtmlUrlBean.urlParameter.ts
				+ "&navTitle=" + dataHtmlUrlBean.urlParameter.navTitle;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl(url);
			}
		});
	}

	private void bindListeners() {

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden once loading reaches 100.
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

	public class NextObject {

		@JavascriptInterface
		public void postMessage(String msg) {

			UtilLog.e("tag", "" + msg);
			DataHtmlUrlMoreBean jsonBean = JsonUtils.ToGson(msg, DataHtmlUrlMoreBean.class);

			// navTitle selects the target: "1" opens monthly pay details, "2" opens monthly
			// measurement details. Other values, or an empty year_month, do nothing.
			if ("1".equals(jsonBean.navTitle)) {// 跳转合同月支付执行明细
				if (!TextUtils.isEmpty(jsonBean.year_month)) {
					Intent intent = new Intent(context, ContractMonthPayDataActivity.class);
					intent.putExtra("year_month", jsonBean.year_month);
					startActivity(intent);
				}
			} else if ("2".equals(jsonBean.navTitle)) {// 跳转合同月计量与算量明细
				if (!TextUtils.isEmpty(jsonBean.year_month)) {
					Intent intent = new Intent(context, ContractMonthChangeDataActivity.class);
					intent.putExtra("year_month", jsonBean.year_month);
					startActivity(intent);
				}
			}
		}
	}

}
