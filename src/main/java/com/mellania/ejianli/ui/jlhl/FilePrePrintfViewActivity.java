package com.mellania.ejianli.ui.jlhl;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Shows the page at the "url" extra. With "type" 1, the print and open-with buttons appear once a
 * page has finished loading.
 */
public class FilePrePrintfViewActivity extends BaseActivity {
	private WebView wv;
	private ProgressBar pb;
	String url;
	private String title;
	private int mType;// 为 1 时页面加载完显示打印和其他方式打开按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_webview);
		// Extras must be read before initDatas, which uses title and url. Views must be bound
		// before it touches wv.
		fetchIntent();
		bindViews();
		initDatas();
		bindListeners();

	}

	private void bindViews() {
		pb = (ProgressBar) findViewById(R.id.pb_base_webview);
		wv = (WebView) findViewById(R.id.wv_base_webview);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		mType = intent.getIntExtra("type", 0);

		Log.i("url", url + "!!!!!!");

	}

	private void initDatas() {
		if (!TextUtils.isEmpty(title)) {
			setBaseTitle(title + "");
		} else {
			setBaseTitle("打印预览");
		}

		WebSettings settings = wv.getSettings();
		wv.setInitialScale(1);
		settings.setJavaScriptEnabled(true);
		wv.loadUrl(url);

		settings.setBuiltInZoomControls(true);// 是否显示缩放按钮，默认false
		settings.setSupportZoom(true);// 设置可以支持缩放
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);// 默认缩放模式
		// 这个也是缩放的，得试试看，好像是这个效果更好一点，
		settings.setUseWideViewPort(true);

	}

	private void bindListeners() {

		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only an INVISIBLE bar is shown again here, so a bar set GONE at 100 stays hidden
				// for later loads.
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
				super.onPageFinished(view, url);
				// This runs on every finished page, so the buttons are set again after each
				// navigation.
				if (mType == 1) {
					setRight1ResouceId(R.drawable.img_print);
					setRight2ResouceId(R.drawable.img_otheropen);
				}
			}

			// 证书有误时不继续加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

		// Printing starts only when this returns true. Otherwise the tap prints nothing and a
		// later tap is needed.
		if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
			Util.createWebPrintJob(this, wv);
		}
	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		if (mType == 1) {
			showLoadingImage(url);
		}
	}

	// 下载页面并用其他应用打开
	public void showLoadingImage(String url) {

		HttpUtils http = new HttpUtils();
		// The file name comes from the title: title "A" gives FILE_PARENT_PATH + "/A.html", and a
		// null title gives "null.html".
		final String newfilePath = UtilVar.FILE_PARENT_PATH + "/" + title + ".html";
		final File file = new File(newfilePath);
		File parentFile = file.getParentFile();

		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		// The old copy is deleted so the resumable download starts from an empty file instead of
		// continuing its bytes.
		if (file.exists()) {
			file.delete();
		}
		http.download(url, newfilePath, true, false, new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.e("TAG", "BaseSignatureManage下载失败==");

				ToastUtils.shortgmsg(activity, "下载失败");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Intent intent = Util.shareFille(newfilePath);
				startActivity(intent);

			}
		});

	}

}
