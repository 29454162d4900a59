package com.mellania.ejianli.ui.partypolicy;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetpartyInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one study item, looked up by the party_info_id extra. Its HTML content is rendered in a
 * WebView built at runtime.
 */
public class StudyDetailActivity extends BaseActivity {

	private LinearLayout ll_partyinfo_detail;
	private TextView tv_title;
	private TextView tv_time;
	private String party_info_id;
	private TextView tv_view_num;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, because the findViewById calls there need it.
		setViewTitleAndLoad(R.layout.activity_study_detail);
		fetchIntent();
		bindViews();

		initData();

		getData();

	}



	private void initData() {

		setBaseTitle(" 学习详情");

	}

	private void getData() {

		// The item id is appended to the path, and the token is sent as the Authorization header.
		String url = com.mellania.ejianli.utils.ConstantUtils.getpartyInfo+"/"+party_info_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		

		HttpUtils httpUtils = new HttpUtils();

		// The progress dialog is dismissed in both the success and the failure callback.
		final Dialog dialog = Util
				.createProgressDialog(context, "正在请求");
		dialog.show();

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UtilLog.e("tag", error.toString());
						ToastUtils.shortgmsg(context, "网络异常,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();

						UtilLog.e("tag", responseInfo.result.toString());

						JSONObject jsonObject = null;

						try {
							jsonObject = new JSONObject(responseInfo.result);

							jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (msg != null) {

								UtilLog.e("tag", "msg" + msg);

								GetpartyInfo getpartyInfo = JsonUtils.ToGson(
										msg, GetpartyInfo.class);
								if (getpartyInfo != null) {
									tv_title.setText(getpartyInfo.title);
									// If insert_time is null, the time view keeps its layout text.
									if (getpartyInfo.insert_time != null) {
										tv_time.setText(TimeTools
												.parseTime(
														getpartyInfo.insert_time,
														TimeTools.BAR_YMD));
									}
									tv_view_num.setText(getpartyInfo.view_num
											+ "");
									// A new WebView is created for each successful response and
									// added to ll_partyinfo_detail. The content is loaded as UTF-8
									// HTML with no base URL.
									WebView wb_webview = new WebView(context);
									wb_webview.loadDataWithBaseURL(null,
											getpartyInfo.content, "text/html",
											"UTF-8", null);
									WebSettings webSettings = wb_webview
											.getSettings();
									// 让WebView支持可以执行JavaScript的脚本
									webSettings.setJavaScriptEnabled(true);
									webSettings.setSupportZoom(true);
									webSettings.setBuiltInZoomControls(true);
									webSettings.setUseWideViewPort(false);
									webSettings
											.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
									webSettings.setDisplayZoomControls(false);

									wb_webview
											.setWebChromeClient(new WebChromeClient());
									ll_partyinfo_detail.addView(wb_webview);
								} else {
									// The no-data state is shown when msg does not parse into a
									// GetpartyInfo.
									loadNoData();
								}

							} else {
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void bindViews() {
		ll_partyinfo_detail = (LinearLayout) findViewById(R.id.ll_partyinfo_detail);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_view_num = (TextView) findViewById(R.id.tv_view_num);
	}

	private void fetchIntent() {
		party_info_id = getIntent().getStringExtra("party_info_id");

		token = SpUtils.getInstance(context).get("token", null);

	}

}
