package com.mellania.ejianli.ui.dailymanager.myset;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

/**
 * 更换绑定的手机号的类
 * 
 */
public class BindPhoneNumberActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back;
	private EditText edit_number;
	private EditText edit_phone;
	private Button btn_send;
	private TextView tv_zone;
	private TextView tv_submit;
	private View view_top;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_number);
		fetchIntent();
		bindViews();
		initData();
		initOnClick();
	}
	 /**
	  * 注册短信验证码事件回调
	  */
	private void initData() {
		// The SDK callback only packs event, result and data into a Message. The toast and button
		// text are handled in handler, which is bound to the main looper because it is created
		// along with the activity.
		SMSSDK.registerEventHandler(new EventHandler(){
			public void afterEvent(int event,int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
	}
	

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edit_number = (EditText) findViewById(R.id.edit_number);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_zone = (TextView) findViewById(R.id.tv_zone);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		view_top = findViewById(R.id.view_top);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			view_top.setVisibility(View.VISIBLE);
		}else{
			view_top.setVisibility(View.VISIBLE);
		}
	}

	private void initOnClick() {
		btn_send.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	/**
	 * Only a completed get-verification-code event changes the UI. Every other event or result is
	 * only logged.
	 */
	Handler	handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				//回调完成
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					ToastUtils.shortgmsg(context, "验证码已经发送!");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_send.setText("已发送");
						}
					});
				} 
			}
		

		}
	};;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in initData, so the SDK stops posting events to this
		// activity's handler once it is gone.
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send:
			// Only the empty check and the format check gate the request. The country zone sent to
			// the SDK is always "86".
			if(!TextUtils.isEmpty(edit_phone.getText().toString())) {
				if (Util.isMobileNO(edit_phone.getText().toString().trim())) {// 检查手机号码格式是否正确
					SMSSDK.getVerificationCode("86", edit_phone.getText().toString());
				} else {
					com.mellania.utils.ToastUtils.show("手机号码格式错误，请重新输入");
				}
			}else {
				ToastUtils.shortgmsg(context,"请输入手机号码！");
			}
			break;
		case R.id.tv_submit:
			// Submitting does no local checks. Phone, the zone taken from tv_zone's text and the
			// typed code are sent as a JSON body in a PUT request, with the stored token as the
			// Authorization header.
			String token=(String) SpUtils.getInstance(getApplicationContext()).get("token",null);
			String phone = edit_phone.getText().toString();
			String zone = tv_zone.getText().toString();
			String phone_code = edit_number.getText().toString();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params=new RequestParams();
			params.addHeader("Authorization",token);
			Map<String,String> map=new HashMap<>();
			try {
				map.put("phone", phone);
				map.put("zone", zone);
				map.put("phone_code", phone_code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Gson gson=new Gson();
			try {
			params.addHeader("Authorization",token);
			params.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			UtilLog.e("tag",""+gson.toJson(map).toString());
			final Dialog dialog = Util.createProgressDialog(context, "正在绑定");
			dialog.show();
			httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.bindPhone,params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String strMsg) {
					dialog.dismiss();
					ToastUtils.shortgmsg(context,"绑定失败！");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dialog.dismiss();
					try {
						// Binding succeeds only when errcode parses to 200, and then the screen
						// closes. Any other errcode shows the server's msg. A body that is not
						// JSON is only printed.
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String errcode=jsonObject.getString("errcode");
						String msg = jsonObject.getString("msg");
						if(Integer.parseInt(errcode)==200){
							ToastUtils.shortgmsg(context,"绑定成功！");
							finish();
						}else{
							ToastUtils.shortgmsg(context,""+msg);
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

	private void fetchIntent() {

	}

}
