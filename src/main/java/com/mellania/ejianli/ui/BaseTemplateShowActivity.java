/*
 * Shows an HTML template in a WebView, lets the user place signature images into it, and saves the
 * edited page back to local storage. On create it reads the intent extras, builds a local html
 * path from the prefix and the url's file name, and sets up the WebView. Once storage permission
 * is held, it downloads the template (or reuses an existing local copy) and loads it from file.
 * Navigations to special URL endings start a signature flow or pull the page's HTML back through
 * the HTMLOUT bridge. Each signature image, whether drawn, downloaded or chosen as a seal, is
 * recorded in signPathList and placed in the page with addSignature or addSignature2. The result
 * intent always carries signPathList and htmlPath, but RESULT_OK is set only after a save alert
 * was seen and the HTML was written.
 */
package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.SignatureSelectPop;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动端模板展示界面
 */
public class BaseTemplateShowActivity extends BaseActivity {
	/**
	 * Request code for BaseSignatureActivity; its result path is injected at once in
	 * onActivityResult.
	 */
	private static int TO_SIGNATURE = 1;

	/**
	 * Request code for GetSignatureActivity, started after the 8888 result; it returns a list of
	 * seals whose first entry is downloaded and injected.
	 */
	private static final int TO_SINATURE = 9;
	private ProgressBar pb;
	private WebView wv;
	private String url, title, template_id, prefix;
	private boolean isEditable = true;
	private WebSettings setting;
	/**
	 * Set only by a JS alert whose text is "已保存"; showHTML writes the file only while it is true,
	 * then resets it.
	 */
	private boolean isSaved = false;
	private String htmlPath;
	private List<String> signPathList;
	/**
	 * findAllAreadySignPic returns at once while this is null.
	 */
	private String htmlStr;
	/**
	 * Suffix letter taken from the last signatureImg link clicked, or empty for a plain signature;
	 * later async callbacks read it to pick the matching mark.
	 */
	private String qianzhui_tem = "";
	private String project_task_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_webview);
		fetchIntent();
		bindViews();
		initDatas();
		// Data loading starts here only if permission is already held; otherwise the grant arrives
		// in onRequestPermissionsResult, which runs the same branch.
		if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
			if (StringUtil.isNullOrEmpty(project_task_id)) {
				getDatas();
			} else {
				getTemplateInfo();
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL) {// 读写权限请求返回码
			// A denied or empty grant leaves the page unloaded, with no retry.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (StringUtil.isNullOrEmpty(project_task_id)) {
					getDatas();
				} else {
					getTemplateInfo();
				}
			}
		}

	}

	/**
	 * Shows the loading state first, then takes the same path as getDatas.
	 */
	private void getTemplateInfo() {
		loadStart();
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		if (StringUtil.isNullOrEmpty(project_task_id)) {
			getDatas();
		} else {
			getTemplateInfo();
		}
	}

	private void bindViews() {
		pb = (ProgressBar) findViewById(R.id.pb_base_webview);
		wv = (WebView) findViewById(R.id.wv_base_webview);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
	}

	/**
	 * 取出Intent数据
	 */
	@SuppressWarnings("unchecked")
	private void fetchIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		template_id = intent.getStringExtra("template_id");
		prefix = intent.getStringExtra("prefix");
		// Keeps the current default when the caller omits the flag.
		isEditable = intent.getBooleanExtra("isEditable", isEditable);

		signPathList = (List<String>) intent
				.getSerializableExtra("signPathList");
		// Guarantees a non-null list, because later code iterates it and calls contains on it
		// without checks.
		if (!Util.isListNotNull(signPathList)) {
			signPathList = new ArrayList<String>();
		}
		project_task_id = intent.getStringExtra("project_task_id");
	}

	private void initDatas() {
		if (!StringUtil.isNullOrEmpty(title)) {
			setBaseTitle(title);
		} else {
			setBaseTitle("模板文件");
		}
		// Example: template_id "12" gives prefix "5_12_0_". A null template_id becomes "5_null_0_"
		// through Java string concatenation.
		if (StringUtil.isNullOrEmpty(prefix)) {
			prefix = "5_" + template_id + "_0_";
		}
		// The local file name is the prefix plus whatever StringUtil.getHtmlName derives from url,
		// so different prefixes keep separate copies of the same remote page.
		htmlPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + prefix
				+ StringUtil.getHtmlName(url);

		MyJavaScript javaScript = new MyJavaScript();
		setting = wv.getSettings();
		setting.setJavaScriptEnabled(true); // 设置支持JS
		setting.setBuiltInZoomControls(true);// 显示放大缩小按钮
		setting.setSupportZoom(true);// 支持缩放
		setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		setting.setUseWideViewPort(true);// 自适应手机屏幕大小 缩放至屏幕的大小
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.addJavascriptInterface(javaScript, "HTMLOUT");
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The endsWith checks must come before the contains check, so a bare
				// "signatureImg" ending is treated as a plain signature and only suffixed forms
				// reach the letter branch.
				if (url.endsWith("openSignature")) {// 打开签名
					if (isEditable) {
						qianzhui_tem = "";
						getSignature("");
					}
					return true;
				} else if (url.endsWith("signatureImg")) {
					if (isEditable) {
						qianzhui_tem = "";
						getSignature("");
					}
					return true;
				} else if (url.contains("signatureImg")) {
					if (isEditable) {
						// Example: a url ending "signatureImgB" loses "signatureImg" and keeps its
						// last character, "B". That letter is stored for the async result handlers
						// and passed to getSignature.
						String qianzhui = url.replace("signatureImg", "");
						qianzhui = qianzhui.substring(qianzhui.length() - 1,
								qianzhui.length());
						qianzhui_tem = qianzhui;
						getSignature(qianzhui);
					}
					return true;
				} else if (url.endsWith("objc://")) { // 返回修改过的html到原生界面
					if (isEditable) {
						// Sends the whole document HTML, wrapped in head tags, to showHTML. The
						// file is written only if a save alert already set isSaved.
						wv.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
					} else {
						finish();
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page load, so reloads put back all signatures recorded so far.
				downloadSignImage();
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				if ("已保存".equals(message)) {
					isSaved = true;

				}
				// The super call still lets the alert show normally.
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100; below that it is made visible again only if it was
				// INVISIBLE, and a GONE bar stays hidden.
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

	private void getDatas() {
		// 1下载html，图片
		HttpUtils utils = new HttpUtils();
		File htmlParent = new File(UtilVar.TEMPLATE_PARENT_PATH);
		if (!htmlParent.exists()) {
			htmlParent.mkdirs();
		}
		File htmlFile = new File(htmlPath);
		// Downloads only when no local copy exists, so an edited and saved html is reloaded
		// instead of being overwritten by the remote one.
		if (!htmlFile.exists()) {
			loadStart();
			utils.download(url, htmlPath, true, false,
					new RequestCallBack<File>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							loadSuccess();
							initPage();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							UtilLog.e("tag", error + "下载html错误" + msg);
							// Shows the no-network state; onReloadClick retries from there.
							loadNonet();
						}
					});

		} else {
			initPage();

		}

	}

	private LinearLayout ll_main;
	SignatureSelectPop selectPop;

	private void initPage() {
		// 下载完成后加载webview
		SpUtils spUtils = SpUtils.getInstance(context);
		String yhid = spUtils.getString("user_name", "");
		String xxmc = spUtils.getString("proname", "");
		loadSuccess();
		// Always loads the local copy, never the remote url.
		wv.loadUrl("file://" + htmlPath);

	}

	/**
	 * Marks B to Z for extra signature slots; a path's mark is the first entry it contains. The
	 * plain "signatureImg" mark is handled separately.
	 */
	String signMulMarkArr[] = { "signatureImgB", "signatureImgC",
			"signatureImgD", "signatureImgE", "signatureImgF", "signatureImgG",
			"signatureImgH", "signatureImgI", "signatureImgJ", "signatureImgK",
			"signatureImgL", "signatureImgM", "signatureImgN", "signatureImgO",
			"signatureImgP", "signatureImgQ", "signatureImgR", "signatureImgS",
			"signatureImgT", "signatureImgU", "signatureImgV", "signatureImgW",
			"signatureImgX", "signatureImgY", "signatureImgZ" };

	/**
	 * Deletes any local copy, downloads filePath into TEMPLATE_SIGNATURE under the name
	 * StringUtil.getHtmlName gives, then places it under markStr. An empty filePath does nothing,
	 * and a failed download only clears the loading state.
	 */
	private void downPicAndLoadWeb(String filePath, final String markStr) {
		HttpUtils utils = new HttpUtils();
		if (!StringUtil.isNullOrEmpty(filePath)) {
			final String path = UtilVar.TEMPLATE_SIGNATURE + "/"
					+ StringUtil.getHtmlName(filePath);
			if (Util.isFilePathExist(path)) {
				new File(path).delete();
			}
			File file = new File(UtilVar.TEMPLATE_SIGNATURE);
			if (!file.exists()) {
				file.mkdirs();
			}
			loadStart();
			utils.download(filePath, path, true, false,
					new RequestCallBack<File>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							loadSuccess();
							final String filePath = "file://" + path;
							final File signatureFile = new File(path);
							// The script runs one second after the download on the WebView's
							// thread, and only if the file still exists.
							wv.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (signatureFile.exists()) {
										// The plain mark uses the one-argument addSignature;
										// lettered marks pass their id to addSignature2.
										if ("signatureImg".equals(markStr)) {
											// The ?t= timestamp makes each URL distinct, so the
											// WebView shows the new image instead of a cached one.
											wv.loadUrl("javascript:addSignature('"
													+ filePath
													+ "?t="
													+ System
															.currentTimeMillis()
													+ "')");
										} else {
											String js = "javascript:addSignature2("
													+ "'"
													+ markStr
													+ "'"
													+ ","
													+ "'"
													+ filePath
													+ "?t="
													+ System
															.currentTimeMillis()
													+ "')";
											wv.loadUrl(js);
										}

									}
								}
							}, 1000);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							UtilLog.e("tag", error + "下载html错误" + msg);
							loadSuccess();
						}
					});
		}
	}

	// 判断签名地址是否已经存在
	private boolean isNeedAddSignPath(String filePath) {
		// Returns false only when the list already holds the path's file name without extension.
		String nameNoEx = Util.getFileNameNoEx(filePath);
		if (signPathList.contains(nameNoEx)) {
			return false;
		} else {
			return true;
		}
	}

	private void downloadSignImage() {
		findAllAreadySignPic();
		// Each recorded path is placed on the WebView thread; missing files are skipped.
		for (String paths : signPathList) {
			final String filePath = "file://" + paths;
			final File signatureFile = new File(paths);
			wv.post(new Runnable() {

				@Override
				public void run() {
					if (signatureFile.exists()) {
						// A lettered mark in the path takes priority, and a path with only
						// "signatureImg" gets the plain call. A path containing neither is
						// ignored.
						String markStr = getMulMarkFromFilePath(filePath);
						if (!StringUtil.isNullOrEmpty(markStr)) {
							String js = "javascript:addSignature2("
									+ "'" + markStr + "'" + ","
									+ "'" + filePath + "?t="
									+ System.currentTimeMillis() + "')";
							wv.loadUrl(js);
						} else if (filePath.contains("signatureImg")) {
							wv.loadUrl("javascript:addSignature('"
									+ filePath + "?t="
									+ System.currentTimeMillis() + "')");
						}
						
					}
				}
			});
		}
	}

	/**
	 * 判断该签名属于那个标志
	 * @param filePath
	 * @return
	 */
	private String getMulMarkFromFilePath(String filePath) {
		// Returns an empty string when no mark matches, which callers treat as "not lettered".
		String markStr = "";
		for (String mark : signMulMarkArr) {
			if (filePath.contains(mark)) {
				markStr = mark;
				break;
			}
		}
		return markStr;
	}

	/**
	 * 找到之前已经签过的图片,防止重复下
	 */
	private void findAllAreadySignPic() {
		if (htmlStr == null) {
			return;
		}
		// Example: htmlStr holds id="signatureImgB" src="img/b.png">. The text after the id, cut
		// at the first ">", is src="img/b.png". With quotes removed, sigPath is img/b.png. With
		// url base/t/x.html, the last segment is stripped and the download url becomes
		// base/t/img/b.png.
		for (String mark : signMulMarkArr) {
			String markStr = "id=" + "\"" + mark + "\"";
			if (htmlStr.contains(markStr)) {
				// Only the text after the first occurrence of the mark is examined.
				String split[] = htmlStr.split(markStr);
				if (split != null && split.length > 1) {
					System.out.println(split[1]);
					String afters[] = split[1].split(">");
					String after = afters[0];
					if (after.contains("src=")) {
						String afters2[] = after.split("src=");
						String src = afters2[1];
						src = src.trim();
						src = src.replaceAll("\"", "");
						String sigPath = src.split(">")[0].trim();
						if (!StringUtil.isNullOrEmpty(sigPath)
								&& sigPath.endsWith("/")) {
							sigPath = sigPath.substring(0,
									sigPath.length() - 1).trim();
						}
						String fullPaths[] = url.split("/");
						String lastStr = fullPaths[fullPaths.length - 1];
						String str = url.replace(lastStr, "");
						String urlPath = str + sigPath;
						if (isNeedAddSignPath(sigPath)) {
							downPicAndLoadWeb(urlPath, mark);
						}
					}
				}
			}
		}
		// Same extraction for the plain signature slot; its image is placed with the one-argument
		// call.
		String markStr = "id=" + "\"" + "signatureImg" + "\"";
		if (htmlStr.contains(markStr)) {
			String split[] = htmlStr.split(markStr);
			if (split != null && split.length > 1) {
				String afters[] = split[1].split(">");
				String after = afters[0];
				if (after.contains("src=")) {
					String afters2[] = after.split("src=");
					String src = afters2[1];
					src = src.trim();
					src = src.replaceAll("\"", "");
					String sigPath = src.split(">")[0].trim();
					if (!StringUtil.isNullOrEmpty(sigPath)
							&& sigPath.endsWith("/")) {
						sigPath = sigPath.substring(0, sigPath.length() - 1)
								.trim();
					}
					String fullPaths[] = url.split("/");
					String lastStr = fullPaths[fullPaths.length - 1];
					String str = url.replace(lastStr, "");
					String urlPath = str + sigPath;
					if (isNeedAddSignPath(sigPath)) {
						downPicAndLoadWeb(urlPath, "signatureImg");
					}
				}
			}
		}
	}

	/**
	 * Serializable holder for name fields of a template.
	 */
	private class TemplateInfor implements Serializable {
		public String day_name;
		public String year_name;
		public String moon_name;
		public String sgdw_name;// 施工单位
		public String fbdw_name;// 发包单位
		public String jldw_name;
		public String fs_name;
		public String pg_name;// 批改内容

	}

	/**
	 * Dispatches on request code; each success branch records the image path and injects it into
	 * the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_SIGNATURE && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			try {
				// Opening the stream only checks that the file exists; a missing file throws and
				// skips both the list update and the injection.
				FileInputStream fis = new FileInputStream(path);
				// The helper's returned list replaces the field, so later reads and the result
				// intent see the updated list.
				signPathList = Util.xiaoduiPathListAreadyExsitCurrentFilePath(
						signPathList, path);
				final String filePath = "file://" + path;
				wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				UtilLog.e("tag", filePath);
				wv.post(new Runnable() {

					@Override
					public void run() {
						if (!StringUtil.isNullOrEmpty(filePath)) {
							String markStr = getMulMarkFromFilePath(filePath);
							if (!StringUtil.isNullOrEmpty(markStr)) {
								String js = "javascript:addSignature2("
										+ "'" + markStr + "'" + ","
										+ "'" + filePath + "?t="
										+ System.currentTimeMillis() + "')";
								wv.loadUrl(js);
							} else if (filePath.contains("signatureImg")) {
								wv.loadUrl("javascript:addSignature('"
										+ filePath + "?t="
										+ System.currentTimeMillis() + "')");
							}
						}
					}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		} else if (requestCode == 6666 && resultCode == RESULT_OK) {
			// The token from the 6666 flow is passed on with the stored suffix and template_id;
			// the callback hands back a local image path.
			String tokenSign = data.getStringExtra("tokenSign");
			ChongQingSign.INSTANCE.getSignatureTemplate_id(activity, tokenSign,
					qianzhui_tem, template_id, new ChongQingSign.BackSign() {

						@Override
						public void getSignString(final String path) {
							try {
								@SuppressWarnings("resource")
								FileInputStream fis = new FileInputStream(path);

								final String filePath = "file://" + path;
								signPathList = Util
										.xiaoduiPathListAreadyExsitCurrentFilePath(
												signPathList, path);
								UtilLog.e("tag", filePath);
								wv.post(new Runnable() {
									@Override
									public void run() {
										// Example: suffix "C" and a path containing signatureImgC
										// select mark signatureImgC for addSignature2. If no mark
										// matches, nothing is injected.
										if (!StringUtil
												.isNullOrEmpty(qianzhui_tem)) {
											for (String mark : signMulMarkArr) {
												if (filePath.contains(mark)
														&& mark.endsWith(qianzhui_tem)) {
													String js = "javascript:addSignature2("
															+ "'"
															+ mark
															+ "'"
															+ ","
															+ "'"
															+ filePath
															+ "?t="
															+ System.currentTimeMillis()
															+ "')";
													wv.loadUrl(js);
													return;
												}
											}
										} else {// 普通签名
											wv.loadUrl("javascript:addSignature('"
													+ filePath
													+ "?t="
													+ System
															.currentTimeMillis()
													+ "')");
										}

									}
								});
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					});

		} else if (requestCode == 8888 && resultCode == RESULT_OK) {
			// The 8888 result only chains into the seal picker; the image comes from its
			// TO_SINATURE result.
			Intent intent = new Intent(activity, GetSignatureActivity.class);
			startActivityForResult(intent, TO_SINATURE);
		}else if (requestCode == TO_SINATURE&& resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			List<UserSealsBean.MsgBean.SealsBean> signatureList = (List<UserSealsBean.MsgBean.SealsBean>) data
					.getSerializableExtra("signature");
			// Only the first seal is used, so the returned list must hold at least one entry.
			String signUrl = signatureList.get(0).seal_mime;
			showLoadingImage(signUrl);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 重庆签名
	private void getSignature(final String qianzhui) {
		// The number from getPgSealType chooses the flow: -1 falls through into 27, and both show
		// the selection popup; 0 signs directly; any other value does nothing.
		ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {

			@Override
			public void backNum(int num) {
				switch (num) {
				case -1:

				case 27: {
					// The popup is created once and reused. Its two actions start external flows
					// whose results come back as 6666 and 8888.
					if (selectPop == null) {
						selectPop = new SignatureSelectPop(activity) {

							@Override
							public void qianzi() {
								ChongQingSign.INSTANCE.isOther2Sign(
										BaseTemplateShowActivity.this.activity,
										6666);
							}

							@Override
							public void qianzhang() {
								ChongQingSign.INSTANCE
										.isOther2Signature(
												BaseTemplateShowActivity.this.activity,
												8888);

							}
						};

					}
					// Dims the screen before showing the popup at the bottom of ll_main.
					Util.setScreenAlpha(activity, 0.7f);
					selectPop.showAtLocation(ll_main, Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				}
				case 0:
					doSign(qianzhui);
					break;
				default:
					break;

				}
			}
		});

	}

	/**
	 * Fetches the user's stored signature with the saved token. A network failure or an empty
	 * signature opens BaseSignatureActivity, whose result comes back as TO_SIGNATURE. Otherwise
	 * the image is downloaded and injected here. A non-200 errcode only shows a toast, and a JSON
	 * error is only logged.
	 */
	public void doSign(final String qianzhui) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(BaseTemplateShowActivity.this).getString(
						"token", ""));
		String url = ConstantUtils.getUserSignature;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Intent intent = new Intent(context,
								BaseSignatureActivity.class);
						// The extra is the suffix joined to template_id, for example "B12".
						intent.putExtra("template_id", qianzhui + template_id);
						startActivityForResult(intent, TO_SIGNATURE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("getUserSignature",
								responseInfo.result.toString());
						try {
							JSONObject jb = new JSONObject(responseInfo.result);
							String errcode = jb.getString("errcode");
							String msg_json = jb.getString("msg");
							if (errcode.equals("200")) {
								SignatureInfo msg = JsonUtils.ToGson(msg_json,
										SignatureInfo.class);
								HttpUtils httpUtils = new HttpUtils();
								if (StringUtil.isNullOrEmpty(msg.getSignature())) {
									Intent intent = new Intent(context,
											BaseSignatureActivity.class);
									intent.putExtra("template_id", qianzhui
											+ template_id);
									startActivityForResult(intent, TO_SIGNATURE);
								} else {
									// Example: suffix "B" and template_id "12" give
									// signatureImgB12.png. The name contains signatureImgB, so the
									// loop below finds the mark ending in "B".
									String path = UtilVar.TEMPLATE_SIGNATURE
											+ "/signatureImg" + qianzhui
											+ template_id + ".png";
									File file = new File(path);
									if (file.exists()) {
										file.delete();
									}
									httpUtils.download(msg.getSignature(), path,
											true, false,
											new RequestCallBack<File>() {

												@Override
												public void onFailure(
														HttpException error,
														String msg) {
													Log.e("TAG",
															"BaseSignatureManage下载失败==");
													// A failed download falls back to drawing a
													// signature by hand.
													Intent intent = new Intent(
															context,
															BaseSignatureActivity.class);
													intent.putExtra(
															"template_id",
															qianzhui
																	+ template_id);
													startActivityForResult(
															intent,
															TO_SIGNATURE);
												}

												@Override
												public void onLoading(
														long total,
														long current,
														boolean isUploading) {

												}

												@Override
												public void onStart() {

												}

												@Override
												public void onSuccess(
														ResponseInfo<File> responseInfo) {

													try {
														FileInputStream fis = new FileInputStream(
																path);

														final String filePath = "file://"
																+ path;
														signPathList = Util
																.xiaoduiPathListAreadyExsitCurrentFilePath(
																		signPathList,
																		path);
														UtilLog.e("tag",
																filePath);
														wv.post(new Runnable() {
															@Override
															public void run() {
																// Reads the method's qianzhui argument, not the
																// qianzhui_tem field, so a later click cannot change
																// the slot chosen here.
																if (!StringUtil
																		.isNullOrEmpty(qianzhui)) {
																	for (String mark : signMulMarkArr) {
																		if (filePath
																				.contains(mark)
																				&& mark.endsWith(qianzhui)) {
																			String js = "javascript:addSignature2("
																					+ "'"
																					+ mark
																					+ "'"
																					+ ","
																					+ "'"
																					+ filePath
																					+ "?t="
																					+ System.currentTimeMillis()
																					+ "')";
																			wv.loadUrl(js);
																			return;
																		}
																	}
																} else {// 普通签名
																	wv.loadUrl("javascript:addSignature('"
																			+ filePath
																			+ "?t="
																			+ System.currentTimeMillis()
																			+ "')");
																}

															}
														});
													} catch (FileNotFoundException e) {
														e.printStackTrace();
													}
												}
											});
								}
							} else {
								ToastUtils.shortgmsg(context, "请求失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always goes through onBackPressed, so the result extras are set before
			// finishing.
			onBackPressed();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Reuses the launching intent as the result. Even a cancel returns the recorded signature
		// paths and html path.
		Intent intent = getIntent();
		intent.putExtra("signPathList", (Serializable) signPathList);
		intent.putExtra("htmlPath", htmlPath);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * Exposed to page scripts as HTMLOUT; methods marked with JavascriptInterface run on a WebView
	 * background thread, not the UI thread.
	 */
	class MyJavaScript {
		@JavascriptInterface
		public void showHTML(String html) {
			try {
				Log.e("imm", html);
				Log.e("tag", "得到的字符串的个数" + html.length());
				if (isSaved) {
					// 通过java文件操作将html保存到文件
					try {
						// Copies the HTML into htmlPath in 2048-char chunks, replacing the old
						// file with the platform default charset.
						char[] buff = new char[2048];
						int read = -1;
						BufferedWriter bfw = new BufferedWriter(
								new OutputStreamWriter(new FileOutputStream(
										htmlPath)));
						StringReader stringReader = new StringReader(html);
						BufferedReader bufferedReader = new BufferedReader(
								stringReader);
						while ((read = bufferedReader.read(buff)) != -1) {
							bfw.write(buff, 0, read);
						}
						bfw.flush();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The flag is cleared and the screen finishes with RESULT_OK even if writing
					// failed, because that exception is caught inside.
					isSaved = false;
					Intent intent = getIntent();
					intent.putExtra("signPathList",
							(Serializable) signPathList);
					intent.putExtra("htmlPath", htmlPath);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 找到全部标签为id的内容，并替换标签第一个>后面为value
	 */
	private String operateTempalteVale(String html, String id, String value) {
		String targetStr = "id=" + "\"" + id + "\"";
		StringBuffer sb = new StringBuffer();
		if (html.contains(targetStr)) {
			String lines[] = html.split(targetStr);
			for (int i = 0; i < lines.length; i++) {
				// The piece before the first match is copied unchanged; every later piece gets the
				// split-off id text back in front of it.
				if (i == 0) {
					sb.append(lines[i]);
				} else {
					String line = lines[i];
					int start = line.indexOf(">") + 1;
					int end = line.indexOf("<");
					String str = line.substring(start, end);
					// 标签内容为空且value不为空时，填写value
					if (StringUtil.isNullOrEmpty(str)) {
						if (!StringUtil.isNullOrEmpty(value)) {
							line = line.replaceFirst(">", ">" + value);
							sb.append(targetStr).append(line);
						} else {
							sb.append(targetStr).append(line);
						}
					} else {
						sb.append(targetStr).append(line);
					}
				}
			}
			html = sb.toString();
		}
		return html;
	}

	/**
	 * 加载远程图片
	 */
	public void showLoadingImage(final String url) {
		HttpUtils httpUtils = new HttpUtils();
		String path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/signatureImg"
				+ qianzhui_tem + template_id + ".png";
		File file = new File(path);
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
		httpUtils.download(url, path, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				upSignature(path);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "BaseSignatureManage下载失败==");
				ToastUtils.shortgmsg(activity, "下载失败");
			}
		});
	}
	/**
	 * Works like the 6666 branch: it confirms the file exists, records the path, then places the
	 * image by the stored suffix, or with the plain call when there is none.
	 */
	private void upSignature(final String path) {
		FileInputStream fis;
		try {
			fis = new FileInputStream(path);
			final String filePath = "file://" + path;
			signPathList = Util.xiaoduiPathListAreadyExsitCurrentFilePath(
					signPathList, path);
			UtilLog.e("tag", filePath);
			wv.post(new Runnable() {
				@Override
				public void run() {
					if (!StringUtil.isNullOrEmpty(qianzhui_tem)) {
						for (String mark : signMulMarkArr) {
							if (filePath.contains(mark)
									&& mark.endsWith(qianzhui_tem)) {
								String js = "javascript:addSignature2("
										+ "'" + mark + "'" + ","
										+ "'" + filePath + "?t="
										+ System.currentTimeMillis() + "')";
								wv.loadUrl(js);
								return;
							}
						}
					} else {// 普通签名
						wv.loadUrl("javascript:addSignature('" + filePath
								+ "?t=" + System.currentTimeMillis() + "')");
					}

				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
