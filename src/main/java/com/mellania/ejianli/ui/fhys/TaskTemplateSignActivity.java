package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.FhysTaskDetails;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Calendar;
import java.util.List;

public class TaskTemplateSignActivity extends BaseActivity {
	private WebView wv;
	private ProgressBar pb;
	private String url;
	private String htmlPath;
	private List<FhysTaskDetails.SignFile> signList;
	private List<FhysTaskDetails.User> userList;
	public String individual_acceptan_task_id;
	public String individual_acceptan_task_mime_id;
	private boolean isSaved = false;
	private boolean isEditable = true;// 分包、总包单位未签名时可编辑
	public boolean isSigned = false;// 是否应该进行签名
	public boolean isFinish = false;// 签名完成可以把右上角签字按钮置空
	private static int TO_SIGNATURE = 1;

	/**
	 * 通过Intent传入的任务详情，用于自动填充模板
	 */
	private FhysTaskDetails fhysTaskDetails;
	/** 自动填充的变量 */
	String pg_name;
	String jsdw_name = "";
	String jldw_name = "";
	String wydw_name = "";
	String sgdw_name = "";
	String ysbw_name = ""; //验收部位
	String room_code = ""; //房间编号
	String floor_name = ""; //楼层名
	String time_year = ""; //年
	String time_month = ""; //月
	String time_day = ""; //日

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// fetchIntent must run before initDatas, which reads url and signList. bindViews must too,
		// because initDatas configures wv.
		setViewTitleAndLoad(R.layout.base_webview);
		fetchIntent();
		bindViews();
		initDatas();
		// Loading waits for storage permission, since the template is written to the template
		// directory.
		if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
			getDatas();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// READ_WRITE_EXTERNAL is the storage request from onCreate. Loading starts only once it is
		// granted.
		if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			getDatas();
		}else if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			Toast.makeText(this, "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onReloadClick() {
		super.onReloadClick();
		//刷新
		getDatas();
	}

	private void bindViews() {

		pb = (ProgressBar) findViewById(R.id.pb_base_webview);
		wv = (WebView) findViewById(R.id.wv_base_webview);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		isEditable = intent.getBooleanExtra("isEditable", true);
		signList = (List<FhysTaskDetails.SignFile>) intent
				.getSerializableExtra("signList");
		userList = (List<FhysTaskDetails.User>) intent
				.getSerializableExtra("userList");
		individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
		individual_acceptan_task_mime_id = intent.getStringExtra("individual_acceptan_task_mime_id");
		isSigned = intent.getBooleanExtra("isSigned", isSigned);
		fhysTaskDetails = (FhysTaskDetails) intent.getSerializableExtra("fhysTaskDetails");
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// htmlPath is returned only when editable. isFinish and RESULT_OK are always returned.
		if (isEditable)
			intent.putExtra("htmlPath", htmlPath);
		intent.putExtra("isFinish", isFinish);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// The lists and task ids from the intent are passed on unchanged to the signing screen.
		Intent intent = new Intent(context, MyTaskSignActivity.class);
		intent.putExtra("signList", (Serializable) signList);
		intent.putExtra("userList", (Serializable) userList);
		intent.putExtra("individual_acceptan_task_id", individual_acceptan_task_id);
		intent.putExtra("individual_acceptan_task_mime_id", individual_acceptan_task_mime_id);
		startActivityForResult(intent, TO_SIGNATURE);


	}

	private void initDatas() {
		setBaseTitle("模板");
		if (isSigned)
			setRight1Text("签名");
		// unit_type must be stored as a number, because the empty default makes parseInt throw.
		int unitType = Integer.parseInt(SpUtils.getInstance(context)
				.getString("unit_type", ""));
		// The isEditable value from the intent is replaced here. Only a unit_type 2 or 3 user
		// edits, and only while signList holds no entry of type 2 or 3.
		isEditable = false;// 如果是分包 总包并且没签过名就可编辑
		boolean isSign = false;
		if (signList != null && signList.size() > 0) {
			for (FhysTaskDetails.SignFile s : signList) {
				if (s.unit_type == 3 || s.unit_type == 2) {
					isSign = true;
				}
			}
		}
		if ((unitType == 3 || unitType == 2) && !isSign) {
			isEditable = true;
		}
		// The file name comes from the url, so an existing local copy is reused instead of
		// downloaded again.
		htmlPath = UtilVar.TEMPLATE_PARENT_PATH + "/"
				+ StringUtil.getHtmlName(url);

		MyJavaScript myJavaScript = new MyJavaScript();

		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		settings.setUseWideViewPort(true);
		/**
		 * 用法： js中调用 window.HTMLOUT.showHTML('要传递的参数')
		 */
		wv.addJavascriptInterface(myJavaScript, "HTMLOUT");
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs after every page load, including reloads.
				fillData();//页面加载完毕自动填充
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.endsWith("objc://")) {
					if (isEditable) {
						wv.loadUrl("javascript:window.HTMLOUT.showHTML"
								+ "('<head>'+document.getElementsByTagName('html')[0]."
								+ "innerHTML+'</head>');");
					} else {
						ToastUtils.shortgmsg(context, "不能编辑内容");
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// This replaces the chrome client set above, so alerts and progress are handled here.
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				boolean isReturn = false;// 不延伸alert执行链
				// This alert text is what arms isSaved for showHTML. A non-editable page only gets
				// the toast.
				if ("已保存".equals(message)) {
					isSaved = true;
					if (!isEditable) {
						ToastUtils.shortgmsg(context, "不能编辑内容");
						return false;
					} else {
						isReturn = true;
					}
				} else {
					isReturn = false;
				}

				if (isReturn)
					return super.onJsAlert(view, url, message, result);
				else
					return false;
			}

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
	}


	private void getDatas() {
		HttpUtils utils = new HttpUtils();
		File f = new File(UtilVar.TEMPLATE_PARENT_PATH);
		if (!f.exists())
			f.mkdirs();
		File f2 = new File(htmlPath);
		// Only a missing file is downloaded. Both paths end in initPage, which edits the file
		// before it is shown.
		if (!f2.exists()) {
			loadStart();
			utils.download(url, htmlPath, true, false,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							UtilLog.e("tag", error + "下载html错误" + msg);
							loadNonet();
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							initPage();
						}
					});
		} else {
			initPage();
		}
	}

	private void initPage() {
		try {
			//往模板里添加一些单位 姓名 职位
			String content = Util.readFile(htmlPath);
			// Each inserted row carries the itemTest id, so a file that already got rows is not
			// rewritten on later loads.
			if(!content.contains("id=\"itemTest")) {
				String[] contents = content.split("id=\"yanshoubuwei\"");
				// The offset is the length of the text before the marker, plus the position of the
				// first "</tr>" after it, plus five. For example, 100 + 40 + 5 = 145. If the
				// marker is absent, contents[1] throws and the catch below still loads the page
				// without extra rows.
				int index = contents[0].length() + contents[1].indexOf("</tr>") + "</tr>".length();
				if (userList != null && userList.size() > 0) {
					String insertstr = "";
					for (FhysTaskDetails.User user : userList) {
						String unitType = "";
						if (user.unit_type == 3) {
							unitType = "分包单位";
						} else if (user.unit_type == 2) {
							unitType = "总包单位";
						} else if (user.unit_type == 4) {
							unitType = "监理单位";
						} else {
							unitType = "建设单位";
						}
						String str = "\n" +
								"<br><tr height=\"48\" id=\"itemTest\" class=\"xl6321359\" style=\"height:36.00pt;mso-height-source:userset;mso-height-alt:720;\"" +
								"> " +
								"<td class=\"xl6821359\" height=\"48\" colspan=\"3\" " +
								"style=\"height:36.00pt;border-right:.5pt solid windowtext;border-bottom:.5pt solid windowtext;\" " +
								"x:str=\"\">" + unitType + "</td> " +
								"<td class=\"xl6821359\" colspan=\"4\" " +
								"style=\"border-right:.5pt solid windowtext;border-bottom:.5pt solid windowtext;\">" +
								"<textarea id=\"project_owner\" style=\"width:100%%\" rows=\"1\" onfocus=\"window.activeobj=this;this.clock=setInterval(function(){activeobj.style.height=activeobj.scrollHeight+'px';},200);\" onblur=\"clearInterval(this.clock);\">" + htmlText(user.unitName) + "</textarea>" +
								"</td> " +
								" <td class=\"xl6821359\" colspan=\"3\" " +
								"style=\"border-right:.5pt solid windowtext;border-bottom:.5pt solid windowtext;\" " +
								"x:str=\"\">参建人员姓名</td> " +
								" <td class=\"xl6821359\" colspan=\"5\" " +
								"style=\"border-right:.5pt solid windowtext;border-bottom:.5pt solid windowtext;\">" +
								"<textarea id=\"project_owner_name\" style=\"width:100%%\" rows=\"1\" onfocus=\"window.activeobj=this;this.clock=setInterval(function(){activeobj.style.height=activeobj.scrollHeight+'px';},200);\" onblur=\"clearInterval(this.clock);\">" + htmlText(user.name) + "</textarea>" +
								"</td> " +
								" <td class=\"xl6821359\" colspan=\"2\" " +
								"style=\"border-right:.5pt solid windowtext;border-bottom:.5pt solid windowtext;\" " +
								"x:str=\"\">职位</td> " +
								" <td class=\"xl6821359\" colspan=\"2\" style=\"border-right:.5pt solid windowtext;border-bottom:.5pt solid windowtext;\">" +
								"<textarea id=\"project_owner_position\" style=\"width:100%%\" rows=\"1\" onfocus=\"window.activeobj=this;this.clock=setInterval(function(){activeobj.style.height=activeobj.scrollHeight+'px';},200);\" onblur=\"clearInterval(this.clock);\">" + htmlText(user.title) + "</textarea>" +
								"</td>" +
								"</tr>\n";
						insertstr = insertstr + str;
					}
					content = content.substring(0, index)
							+ insertstr + content.substring(index, content.length());
				}
				// The rows are written back to the same file before loadUrl, so the WebView shows
				// the edited version.
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(htmlPath)));
				char[] ch = new char[2048];
				int len = 0;
				BufferedReader inStream = new BufferedReader(new StringReader(content));
				while ((len = inStream.read(ch)) != -1) {
					bw.write(ch, 0, len);
				}
				bw.flush();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// The page loads even when the edit above failed.
		loadSuccess();
		wv.loadUrl("file://" + htmlPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful signature the sign button is cleared and the activity closes at once,
		// reporting isFinish.
		if(requestCode==TO_SIGNATURE&&resultCode==RESULT_OK){
			//签完名
			isFinish=true;
			setRight1Text("");

			onBackPressed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void fillData(){
		pg_name = SpUtils.getInstance(context).get("project_group_name",
				"");//项目组名称
		if(fhysTaskDetails!=null){
			if(fhysTaskDetails.users!=null){
				ysbw_name = fhysTaskDetails.project_name+" "+fhysTaskDetails.unit_name+" "+fhysTaskDetails.floor_name+" "+fhysTaskDetails.room_code;
				room_code = fhysTaskDetails.room_code;
				floor_name =fhysTaskDetails.floor_name;
				Calendar c = Calendar.getInstance();
				time_year = ""+c.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, so January gives 0 + 1 = 1.
				time_month = ""+(c.get(Calendar.MONTH)+1);
				time_day = ""+c.get(Calendar.DAY_OF_MONTH);
				for(FhysTaskDetails.User user : fhysTaskDetails.users){
					if(user.unit_type == 1||user.unit_type == 7||user.unit_type == 8){//建设
						jsdw_name+=user.unitName+",";
					}else if(user.unit_type == 4){//监理
						jldw_name+=user.unitName+",";
					}else if(user.unit_type == 15){//委员
						wydw_name+=user.unitName+",";
					}else if(user.unit_type == 2||user.unit_type == 3){//施工 分包
						sgdw_name+=user.unitName+",";
					}
				}
			}
			// This drops the trailing comma, turning "A,B," into "A,B". An empty name stays empty.
			if(!StringUtil.isNullOrEmpty(jsdw_name)){
				jsdw_name = jsdw_name.substring(0, jsdw_name.length()-1);
			}
			if(!StringUtil.isNullOrEmpty(jldw_name)){
				jldw_name = jldw_name.substring(0, jldw_name.length()-1);
			}
			if(!StringUtil.isNullOrEmpty(wydw_name)){
				wydw_name = wydw_name.substring(0, wydw_name.length()-1);
			}
			if(!StringUtil.isNullOrEmpty(sgdw_name)){
				sgdw_name = sgdw_name.substring(0, sgdw_name.length()-1);
			}

			// The page calls are queued on the WebView's thread, and each value goes through
			// jsString first.
			wv.post(new Runnable() {
				@Override
				public void run() {
					wv.loadUrl("javascript:setTemInfo('pg_name','"+ jsString(pg_name) +"')");
					wv.loadUrl("javascript:setTemInfo('jsdw_name','"+jsString(jsdw_name)+"')");
					wv.loadUrl("javascript:setTemInfo('jldw_name','"+jsString(jldw_name)+"')");
					wv.loadUrl("javascript:setTemInfo('wydw_name','"+jsString(wydw_name)+"')");
					wv.loadUrl("javascript:setTemInfo('sgdw_name','"+jsString(sgdw_name)+"')");
					wv.loadUrl("javascript:setTemInfo('ysbw_name','"+jsString(ysbw_name)+"')");
					wv.loadUrl("javascript:setTemInfo('room_code','"+jsString(room_code)+"')");
					wv.loadUrl("javascript:setTemInfo('floor_name','"+jsString(floor_name)+"')");
					wv.loadUrl("javascript:setTemInfo('time_year','"+jsString(time_year)+"')");
					wv.loadUrl("javascript:setTemInfo('time_month','"+jsString(time_month)+"')");
					wv.loadUrl("javascript:setTemInfo('time_day','"+jsString(time_day)+"')");
				}
			});
		}
	}

	/**
	 * The value is escaped for use inside a textarea, and a null value becomes the text "null".
	 */
	private static String htmlText(String s) {
		return TextUtils.htmlEncode(String.valueOf(s));
	}

	private static String jsString(String s) {
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	class MyJavaScript {
		@JavascriptInterface
		public void showHTML(String html) {
			try {
				Log.e("imm", html);
				Log.e("tag", "得到的字符串的个数" + html.length());
				// The file is written only after the page has raised the save alert that sets
				// isSaved. It is reset so one alert allows one write, and the activity then
				// closes, returning htmlPath to the caller.
				if (isSaved) {
					BufferedWriter bw;
					try {
						bw = new BufferedWriter(new OutputStreamWriter(
								new FileOutputStream(htmlPath)));
						char[] ch = new char[2048];
						int len = 0;
						BufferedReader inStream = new BufferedReader(
								new StringReader(html));
						while ((len = inStream.read(ch)) != -1) {
							bw.write(ch, 0, len);
						}
						bw.flush();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					isSaved = false;
					onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
