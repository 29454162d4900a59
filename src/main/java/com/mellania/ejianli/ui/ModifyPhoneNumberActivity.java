package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneNumberActivity extends Activity implements
		android.view.View.OnClickListener {

	private RelativeLayout layout1;
	private TextView textView1;

	private View view_top;

	private Button btn1;
	private EditText editText1;
	private EditText editText2;

	private TextView tv_next;

	private static final int EXIST = 1;

	private String login_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.modify_phone_number);
		fetchIntent();
		bindViews();
		// SDK results are forwarded to handler, which is created on the main thread, so the UI is
		// only touched from there. event, result and data travel in arg1, arg2 and obj.
		SMSSDK.registerEventHandler(new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		initOnClick();

	}

	private void fetchIntent() {
		login_id = SpUtils.getInstance(this).getString("loginid", "");
	}

	// 初始化控件
	private void bindViews() {
		layout1 = (RelativeLayout) this
				.findViewById(R.id.modify_phone_bumber_layout1);
		tv_next = (TextView) this.findViewById(R.id.tv_next);
		editText1 = (EditText) this
				.findViewById(R.id.modify_phone_bumber_editText1);
		editText2 = (EditText) this
				.findViewById(R.id.modify_phone_bumber_editText2);

		btn1 = (Button) this.findViewById(R.id.modify_phone_bumber_btn1);
		textView1 = (TextView) this
				.findViewById(R.id.modify_phone_bumber_textView1);
		view_top = findViewById(R.id.view_top);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 高版本
			view_top.setVisibility(View.GONE);
		} else {
			view_top.setVisibility(View.GONE);
		}
	}

	// 设置事件
	private void initOnClick() {
		btn1.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		layout1.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removes every handler registered with SMSSDK, not only the one added in onCreate.
		SMSSDK.unregisterAllEventHandler();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Only a successful request for a code is acted on; other events and failed results
			// are ignored.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功

					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					// handleMessage already runs on the main thread, so this runs at once.
					runOnUiThread(new Runnable() {
						public void run() {
							btn1.setText("已发送");
						}
					});

				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_phone_bumber_btn1:
			if (!TextUtils.isEmpty(editText1.getText().toString())) {
				// The number must match the stored login id. The comparison trims the input, but
				// the untrimmed text is what gets sent.
				if (login_id.equals(editText1.getText().toString().trim())) {
					SMSSDK.getVerificationCode("86", editText1.getText()
							.toString());
				} else {
					ToastUtils.shortgmsg(this, "手机号输入错误，请输入原手机号！");
				}

			} else {
				ToastUtils.shortgmsg(this, "电话不能为空");
			}
			break;
		case R.id.modify_phone_bumber_layout1:
			this.finish();
			break;
		case R.id.tv_next:
			String token = SpUtils.getInstance(getApplicationContext()).get(
					"token", null);
			String zone = textView1.getText().toString();
			String phoneCode = editText2.getText().toString();

			HttpUtils httputils = new HttpUtils();
			RequestParams params = new RequestParams();
			Map<String, String> map = new HashMap<String, String>();
			params.addHeader("Authorization", token);
			try {
				map.put("zone", zone);
				map.put("phone_code", phoneCode);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Gson gson = new Gson();
			try {
				params.addHeader("Authorization", token);
				params.setBodyEntity(new StringEntity(gson.toJson(map),
						"UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// A network failure gives no feedback.
			httputils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.verifyOldPhone, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("Modif_succes", responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String string = jsonObject.getString("errcode");
						int errcode = Integer.parseInt(string);

						if (errcode == 200) {

							Intent intent = new Intent(
									ModifyPhoneNumberActivity.this,
									NextModifPhoneNumberActivity.class);
							// EXIST lets onActivityResult recognise the return from the next step.
							ModifyPhoneNumberActivity.this.startActivityForResult(intent, EXIST);
						} else {

							ToastUtils.shortgmsg(ModifyPhoneNumberActivity.this,
									"请输入验证码或手机号！");

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success in the next step is passed on to this page's caller and this page closes, so
		// both pages leave the stack together.
		if(requestCode == EXIST && resultCode == this.RESULT_OK){
			this.setResult(this.RESULT_OK, this.getIntent());
			finish();
		}
	}

}
