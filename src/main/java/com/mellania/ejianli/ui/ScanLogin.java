package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫二维码后，询问是否同意登陆
 */
public class ScanLogin extends BaseActivity implements OnClickListener {

	private TextView tv_back;
	private Button btn_confirm, btn_cancel;
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanlogin);
		initView();
		Intent intent = getIntent();
		result = intent.getStringExtra("uuid");
		Log.i("跳转界面传值为", result);
	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		tv_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_confirm:
			// Status "1" approves the scanned login and "2" rejects it. Both statuses send the
			// same uuid.
			Login(result, "1");
			break;
		case R.id.btn_cancel:
			Login(result, "2");
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the decision to scanLogin. An errcode of 200 closes the screen for either status.
	 */
	private void Login(final String uuid, final String status) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = addParams(uuid, status);
		String url = ConstantUtils.scanLogin;
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							Log.i("errcode",errcode);
							Log.i("msg",msg);
							if (Integer.parseInt(errcode) == 200) {
								if (status.equals("2")) {
									// 取消登录
									ToastUtils.shortgmsg(
											getApplicationContext(), "已取消登录！");
									finish();
								} else if (status.equals("1")) {
									// 同意登录
									ToastUtils.shortgmsg(
											getApplicationContext(), "登录成功！");
									finish();
								}

							} else {
								// A failed rejection keeps the screen open so the user can retry
								// or go back. A failed approval closes it, because the QR code has
								// to be refreshed anyway.
								if (status.equals("2")) {
									// 取消登录
									ToastUtils.shortgmsg(
											getApplicationContext(),
											"取消登录错误，请返回！");
									
								} else if (status.equals("1")) {
									// 同意登录
									ToastUtils.shortgmsg(
											getApplicationContext(),
											"二维码超时，登陆失败，请刷新页面！");
									finish();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A network failure gets the same messages and closing rules as a non-200
						// errcode.
						if (status.equals("2")) {
							// 取消登录
							ToastUtils.shortgmsg(getApplicationContext(),
									"取消登录错误，请返回！");
						} else if (status.equals("1")) {
							// 同意登录
							ToastUtils.shortgmsg(getApplicationContext(),
									"二维码超时，登陆失败，请刷新页面！");
							finish();

						}
					}
				});
	}

	/**
	 * 
	 * @param ipUrlPort
	 *            二维码的uuid
	 * @param str
	 *            登录状态
	 * @return requestParams请求参数
	 */

	public RequestParams addParams(String ipUrlPort, String str) {
		// 设置字符集
		RequestParams requestParams = new RequestParams("UTF-8");
		Map<String, String> map = new HashMap<String, String>();
		SpUtils spUtils = SpUtils.getInstance(this);
		String token = spUtils.get("token", null);
		// 添加请求参数(token)
		requestParams.addHeader("Authorization", token);
		// 参数（uuid）
		map.put("uuid", ipUrlPort);
		// 参数（status）
		map.put("status", str);
		// 传递参数转化为json
		Gson gson = new Gson();
		try {
			requestParams.setBodyEntity(new StringEntity(gson.toJson(map),
					"UTF-8"));
		} catch (Exception e) {

			e.printStackTrace();
		}
		return requestParams;
	}

}
