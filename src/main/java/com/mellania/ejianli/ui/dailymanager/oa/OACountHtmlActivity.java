package com.mellania.ejianli.ui.dailymanager.oa;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the approval statistics report for one oaApprovePreId in a WebView. The right-hand "下载"
 * button asks the server for a download link and opens it in another app.
 */
public class OACountHtmlActivity extends BaseActivity {

	String url;
	private String token;
	private String oaApprovePreId;
	private WebView wv;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_webview);
		// Order matters here. fetchIntent and bindViews must run before initDatas, which reads
		// oaApprovePreId and the WebView to build and load the report URL.
		fetchIntent();
		bindViews();
		initDatas();
		bindListeners();
		setRight1Text("下载");
	}

	private void bindViews() {
		pb = (ProgressBar) findViewById(R.id.pb_base_webview);
		wv = (WebView) findViewById(R.id.wv_base_webview);
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		oaApprovePreId = getIntent().getStringExtra("oaApprovePreId");

	}

	private void initDatas() {
		setBaseTitle("统计报表");
		WebSettings webSettings = wv.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setUseWideViewPort(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		// setSafeBrowsingEnabled exists only from API 26, so older devices skip it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			webSettings.setSafeBrowsingEnabled(true);
		}

		webSettings.setSupportZoom(true);//支持缩放
		webSettings.setDisplayZoomControls(false);//不显示webView缩放按钮
		webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
		webSettings.setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true); //缩放至屏幕大小
		Map<String, String> map = new HashMap<String, String>();
		String mToken = (String) SpUtils.getInstance(context).get("token", null);
		// The stored token goes as an Authorization header on this initial page request only.
		map.put("Authorization", mToken);
		wv.loadUrl(ConstantUtils.getOaApproveStatisticsReport+"?oaApprovePreId="+oaApprovePreId,map);

	}
	private void getData() {
		// 1.拼地址
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("oaApprovePreId", oaApprovePreId);
		HttpUtils utils = new HttpUtils();
		Dialog dialog = Util.createProgressDialog(context, "正在请求");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApproveStatisticsReport, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "网络异常,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				UtilLog.e("getComAccStatistic", responseInfo.result.toString());
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
			// 1.拼地址
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);
			params.addQueryStringParameter("oaApprovePreId", oaApprovePreId);
			HttpUtils utils = new HttpUtils();
		Dialog dialog = Util.createProgressDialog(context, "正在请求");
		dialog.show();
		// The download endpoint gets the same token header and oaApprovePreId query parameter as
		// the report page.
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.downloadOaApproveStatisticsReport, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					ToastUtils.shortgmsg(context, "网络异常,请检查网络");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The dialog is closed before parsing, so it closes even when the response is
					// not valid JSON.
					dialog.dismiss();
					UtilLog.e("getComAccStatistic", responseInfo.result.toString());
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String error = jsonObject.getString("errcode");
						String msg = jsonObject.getString("msg");
						// errcode is compared as the string "200". Any other code shows the
						// network toast.
						if (error.equals("200")) {
							// On success, msg is itself a JSON string, and its "mime" field is
							// used as the URI for ACTION_VIEW.
							JSONObject jsonObjects = new JSONObject(msg);
							String mime = jsonObjects.getString("mime");
							String reportName = jsonObjects.getString("reportName");
							Intent sanfangIntent = new Intent();
							sanfangIntent.setAction(Intent.ACTION_VIEW);
							sanfangIntent.setData(Uri.parse(mime));
							Util.openSanfangIntent(context,sanfangIntent);
						} else {
							ToastUtils.shortgmsg(context, "网络异常,请检查网络");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	}

	private void bindListeners() {
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);//加载完网页进度条消失
				} else {
					// Only an INVISIBLE bar is shown again. Once it is set GONE at 100, later
					// updates change its value but it stays hidden.
					if (View.INVISIBLE == pb.getVisibility()) {
						pb.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
					}
					pb.setProgress(newProgress);//设置进度值
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public class GetHouseDeliveryStatistics implements Serializable{
		public int count;
		public String report;
	}
}
