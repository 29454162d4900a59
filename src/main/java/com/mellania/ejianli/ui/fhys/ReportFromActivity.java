package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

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

/**
 * Requests an HTML summary report and shows it in a WebView added to ll_report_from.
 */
public class ReportFromActivity extends BaseActivity {

	private String project_group_id;
	private String token;
	private String individual_acceptan_task_id;
	private String house_delivery_room_id;
	private LinearLayout ll_report_from;
	private String individual_acceptan_rectification_id;
	String str1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_report_from);
		setBaseTitle("汇总报表");
		fetchIntent();
		bindViews();
		getData();
	}

	private void bindViews() {
		ll_report_from = (LinearLayout) findViewById(R.id.ll_report_from);
	}

	private void getData() {
		String url = "";
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// A rectification id takes precedence. When it is present, only that id is sent and the
		// room, project group and task extras are ignored.
		if (individual_acceptan_rectification_id != null) {
			url = ConstantUtils.getAcceptanceRectification;
			params.addQueryStringParameter("individual_acceptan_rectification_id", individual_acceptan_rectification_id);
		} else {
			url = ConstantUtils.getAcceptanceRecord;
			// Room and task ids are optional filters, added only when passed in. project_group_id
			// is always added.
			if (house_delivery_room_id != null) {
				params.addQueryStringParameter("house_delivery_room_id", house_delivery_room_id);
			}
			params.addQueryStringParameter("project_group_id", project_group_id);
			if (individual_acceptan_task_id != null) {
				params.addQueryStringParameter("individual_acceptan_task_id", individual_acceptan_task_id);
			}
		}
		HttpUtils utils = new HttpUtils();
		// The progress dialog is modal and is dismissed in both callbacks.
		final Dialog dialog = Util.createProgressDialog(context, "正在请求");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				Log.i("S", responseInfo.result.toString());
				String html = responseInfo.result.toString();
				// A new WebView is appended on every success, so calling getData again would stack
				// a second report below the first.
				final WebView webView = new WebView(context);
				// With a null base URL, relative links in the report do not resolve against the
				// server. The body is decoded as UTF-8.
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.setWebChromeClient(new WebChromeClient());
				ll_report_from.addView(webView);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Log.i("F", error.toString());
				ToastUtils.shortgmsg(context, "网络异常,请检查网络");
			}
		});
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
		project_group_id = intent.getStringExtra("project_group_id");
		individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
		token = SpUtils.getInstance(context).get("token", null);
		individual_acceptan_rectification_id = intent.getStringExtra("individual_acceptan_rectification_id");
		UtilLog.e("tag", individual_acceptan_task_id + "--" + individual_acceptan_rectification_id);
	}
}
