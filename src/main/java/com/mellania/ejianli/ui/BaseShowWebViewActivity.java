package com.mellania.ejianli.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FhysTaskDetails;
import com.mellania.ejianli.ui.fhys.MyTaskSignActivity;
import com.mellania.ejianli.ui.jlhl.task.CAMessage;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a page in a WebView. With type 1 it offers print and open-in-other-app buttons. Otherwise
 * it can open MyTaskSignActivity, and it always returns RESULT_OK with an "isFinish" flag.
 */
public class BaseShowWebViewActivity extends BaseActivity {

	private WebView wv;
	private String url;
	private String title;
	private ProgressBar pb;
	private String ca_mime;
	private FloatingActionButton fab_ca;
	private int mType;
	private TextView tv_hint;
	private boolean isCanSigned = false;
	private List<FhysTaskDetails.SignFile> signList;
	private List<FhysTaskDetails.User> userList;
	public String individual_acceptan_task_id;
	public String individual_acceptan_task_mime_id;
	private boolean isAddToken = false;
	private static int TO_SIGNATURE = 1;
	public boolean isFinish=false;
	private String hintRightName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowMoreString = false;
		setViewTitleAndLoad(R.layout.base_webview_ca);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void bindViews() {
		pb = (ProgressBar) findViewById(R.id.pb_base_webview);
		wv = (WebView) findViewById(R.id.wv_base_webview);
		fab_ca = (FloatingActionButton) findViewById(R.id.fab_ca);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		hintRightName = intent.getStringExtra("hintRightName");
		isAddToken = intent.getBooleanExtra("isAddToken", isAddToken);
		isCanSigned = intent.getBooleanExtra("isCanSigned", false);
		signList = (List<FhysTaskDetails.SignFile>) intent.getSerializableExtra("signList");
		userList = (List<FhysTaskDetails.User>) intent.getSerializableExtra("userList");
		individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
		individual_acceptan_task_mime_id = intent.getStringExtra("individual_acceptan_task_mime_id");
		// setRight1Text only needs the title bar from setViewTitleAndLoad, so it can run before
		// bindViews.
		if (isCanSigned) {
			setRight1Text("签名");
		}
		mType = intent.getIntExtra("type", 0);

		// The request starts before bindViews, but its callback uses fab_ca, so it relies on the
		// response arriving after onCreate has bound the views.
		if (!TextUtils.isEmpty(individual_acceptan_task_mime_id)) {
			getCAmessage(individual_acceptan_task_mime_id);
		}
	}

	private void getCAmessage(String individual_acceptan_task_mime_id) {
		SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
		String token = spUtils.get("token", null);
		String url = ConstantUtils.taskMimeInfo;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(activity).getString("project_group_id", ""));
		params.addQueryStringParameter("task_mime_id", individual_acceptan_task_mime_id);
		// Zero expiry keeps xUtils from answering this GET from its cache, so each open reflects
		// the current CA file.
		utils.configCurrentHttpCacheExpiry(0);
		HttpHandler<String> httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("ca_mime", responseInfo.result.toString());
				try {
					loadSuccess();
					JSONObject jsonObject;
					jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// The CA button is shown only for errcode "200" with a non-empty mime.ca_mime;
					// other errcodes leave it in its layout state.
					if (errcode.equals("200")) {
						CAMessage caMessage = JsonUtils.ToGson(msg, CAMessage.class);
						if (caMessage.mime != null) {
							if (StringUtil.isNullOrEmpty(caMessage.mime.ca_mime)) {
								fab_ca.setVisibility(View.GONE);
							} else {
								ca_mime = caMessage.mime.ca_mime;
								fab_ca.setMaxHeight(55);
								fab_ca.setMaxWidth(55);
								fab_ca.setVisibility(View.VISIBLE);
								fab_ca.show();
							}
						} else {
							fab_ca.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(httpHandler);
	}

	private void initDatas() {
		if (!TextUtils.isEmpty(hintRightName)) {
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText(hintRightName);
		} else {
			tv_hint.setVisibility(View.GONE);
		}
		
		// Titles over 8 characters keep only their first 7, e.g. a 10-character title shows 7, an
		// 8-character one is unchanged.
		if (mType == 1) {// 可打印页面，标题过长时截断

			if (!TextUtils.isEmpty(title)) {
				if (title.length() > 8) {
					title = title.substring(0, 7);
				}
			}
		}
		setBaseTitle(title);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持js
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// 设置默认缩放
		int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
		}
		webSettings.setDefaultZoom(zoomDensity);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		// 使用宽视口并按屏幕宽度显示页面
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

		// The token header is added only to this first load, not to pages the WebView loads later.
		if (isAddToken){
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Authorization", SpUtils.getInstance(context).get("token", null));
			wv.loadUrl(url, extraHeaders);
		}else {
			wv.loadUrl(url);
		}

	}

	private void bindListeners() {
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar becomes GONE; only an INVISIBLE bar is re-shown, so a GONE bar
				// stays hidden on later progress.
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
			public void onPageFinished(WebView view, String url) {
				// Print and open-in-other-app icons appear only after the page finished loading,
				// so those buttons cannot act on a blank view.
				if (mType == 1) {
					setRight1ResouceId(R.drawable.img_print);
					setRight2ResouceId(R.drawable.img_otheropen);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.endsWith("objc://")) {
					ToastUtils.shortgmsg(context, "不能保存数据");
					return true;
				} else {
					if (TextUtils.isEmpty(url)) {
						ToastUtils.shortgmsg(activity, "链接无效");
					} else {
						// Any link other than the page's own url is handed to Util.openFile by
						// file type; the WebView itself stays on the original url.
						if (!url.equals(BaseShowWebViewActivity.this.url)) {
							int fileType = Util.getFileType(url);
							Util.openFile(activity, fileType, url);
						}
					}
					return !url.equals(BaseShowWebViewActivity.this.url);
				}

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时取消加载
				super.onReceivedSslError(view, handler, error);
			}
		});

		fab_ca.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openAllFile(context, ca_mime, Util.splitFileName(ca_mime));
			}
		});
	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		if (mType == 1) {
			Util.showLoadingImage(url, this, title);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		if (mType == 1) {
			// Printing goes ahead only when the call returns true.
			if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
				Util.createWebPrintJob(this, wv);
			}
		} else {
			// 跳转签名页面
			Intent intent = new Intent(context, MyTaskSignActivity.class);
			intent.putExtra("signList", (Serializable) signList);
			intent.putExtra("userList", (Serializable) userList);
			intent.putExtra("individual_acceptan_task_id", individual_acceptan_task_id);
			intent.putExtra("individual_acceptan_task_mime_id", individual_acceptan_task_mime_id);
			startActivityForResult(intent, TO_SIGNATURE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful signature sets isFinish and clears the sign button before returning, so the
		// caller sees isFinish true.
		if (requestCode == TO_SIGNATURE && resultCode == RESULT_OK) {
			isFinish=true;
			setRight1Text("");
			onBackPressed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("isFinish",isFinish);
		setResult(RESULT_OK,intent);
		finish();
	}
}
