package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.mellania.R;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONObject;

/**
 * 页面parent_unit_id代表上级单位id，未传入时为0；status为2时为修改信息，显示原信息。
 * type：单位类型，取自unit_type_id
 */
public class CompanyRegistedActivity extends BaseActivity {
	// 单位名称
	private EditText et_company_name;
	private ImageView iv_company_name;
	// 单位代码证
	private EditText et_organization_code;
	private ImageView iv_organization_code;
	// 法人
	private EditText et_legal_person;
	private ImageView iv_legal_person;
	// 单位电话
	private EditText et_phone_company;
	private ImageView iv_phone_company;
	// 用户名字段
	private LinearLayout ll_login_id;
	private EditText et_login_id;
	// 手机短息
	private LinearLayout ll_phone_user;
	private EditText et_phone_user;
	private ImageView iv_phone_user;
	// 短息验证码
	private LinearLayout ll_check_number;
	private EditText et_cheak_number;
	private Button btn_cheak_number_company;
	// 密码
	private LinearLayout ll_password;
	private EditText et_password_company;
	private LinearLayout ll_password2;
	private EditText et_password_company2;

	private Button btn_next;
	private String unit_name;
	private String name;
	private String responsible_person;
	private String unit_telphone;
	private String user_telphone;
	private String type;
	private String parent_unit_id;
	private String organization_code;
	private String zone;
	private String phone_code;
	private String password;
	private String loginid;
	private String status;
	private String level;

	private Dialog pdialog;
	private UserInfo.MsgEntity.UserEntity userEntity;

	private String appKey;
	private String appSecret;

	private TimeCount time;

	private String isChecked = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_new_company_registed);
		setBaseTitle("公司信息填写");
		fetchIntent();

		initSMSSDK();
		bindViews();
		bindListener();
		initData();
	}

	/**
	 * Passes the form values to the image step with request code 1. organization_code is left out
	 * while null.
	 */
	private void next() {
		Intent intent = new Intent(this, CompanyRegistedImageActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("responsible_person", responsible_person);
		intent.putExtra("unit_telphone", unit_telphone);
		intent.putExtra("user_telphone", user_telphone);
		intent.putExtra("type", type);
		intent.putExtra("parent_unit_id", parent_unit_id);
		if (organization_code != null) {
			intent.putExtra("organization_code", organization_code);
		}
		intent.putExtra("zone", zone);
		intent.putExtra("phone_code", phone_code);
		intent.putExtra("password", password);
		intent.putExtra("loginid", loginid);
		startActivityForResult(intent, 1);
	}

	/**
	 * Only a stored userlevel of "10" loads the existing unit. The fields are filled only when
	 * status is also "2".
	 */
	private void initData() {

		level = SpUtils.getInstance(getApplicationContext()).get("userlevel", null);
		if (level != null && level.equals("10")) {
			getUnitInfo();
		}// 修改信息，显示原信息

		btn_next.setText("下一步");

	}

	// 判断用户状态（修改信息，显示原信息）
	private void getUnitInfo() {
		userEntity = UserTools.getUser(context);
		UserInfo.MsgEntity.UnitEntity unitEntity = UserTools.getUnit(context);
		if (status != null && status.equals("2")) {
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_default);
			// A unit_name passed in the intent takes precedence over the stored unit's name.
			if (unit_name != null) {
				et_company_name.setText(unit_name);
			} else {
				et_company_name.setText(unitEntity.getName());
			}
			et_legal_person.setText(unitEntity.getResponsible_person());
			et_phone_company.setText(unitEntity.getUnit_telphone());
			if (unitEntity.getOrganization_code() != null) {
				et_organization_code.setText(unitEntity.getOrganization_code());
			}
			loginid = userEntity.getLoginid();
			user_telphone = unitEntity.getUser_telphone();

			et_login_id.setText(loginid == null ? "" : loginid);
			et_phone_user.setText(user_telphone == null ? "" : user_telphone);
			// Replaces the intent value, or its "0" default, with the stored unit's parent.
			parent_unit_id = unitEntity.getParent_unit_id();
			btn_next.setText("确认修改");
		}
	}

	private void initSMSSDK() {
		// SDK results are forwarded to handler, which was created on the main thread, so the UI
		// updates in handleMessage run there.
		SMSSDK.registerEventHandler(new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		// 60 s countdown ticking every 1 s.
		time = new TimeCount(60000, 1000);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.i("des", data.toString() + "--" + status + "--" + event + "--" + result);
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
			// Any result closes the progress dialog. A completed code submission moves on to the
			// image step.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					// 返回说明获取短信验证码成功
					ToastUtils.shortgmsg(context, "验证码已发送");
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					next();
				}
			} else if (result == SMSSDK.RESULT_ERROR) {
				// cancel() does not call onFinish, so it is called here to make the button
				// clickable again after a failed request.
				time.cancel();
				time.onFinish();
				try {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					// The error message is read as JSON. A non-empty "detail" is shown; otherwise
					// no toast appears and any parse failure is only logged.
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");
					int status = object.optInt("status");
					Log.i("des", des + "--" + status + "--" + event + "--" + result);
					if (!TextUtils.isEmpty(des)) {
						ToastUtils.shortgmsg(context, des);
						return;
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		};
	};

	/**
	 * Locks the code button while counting down and restores it at the end.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_cheak_number_company.setText("重新验证");
			btn_cheak_number_company.setClickable(true);
			btn_cheak_number_company.setBackgroundResource(R.color.bg_red);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_cheak_number_company.setClickable(false);
			// Integer division truncates, e.g. 45300 ms left shows "45秒".
			btn_cheak_number_company.setText(millisUntilFinished / 1000 + "秒");
			btn_cheak_number_company.setBackgroundResource(R.color.bg_gray_dark);
		}
	}

	private void bindListener() {
		btn_cheak_number_company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取短信验证码
				if (!TextUtils.isEmpty(et_phone_user.getText().toString())) {
					if (Util.isMobileNO(et_phone_user.getText().toString().trim())) {
						// Zone is fixed to "86". The countdown starts right away, without waiting
						// for the send result.
						SMSSDK.getVerificationCode("86", et_phone_user.getText().toString());
						time.start();
					} else {
						com.mellania.utils.ToastUtils.show("手机号码格式错误，请重新输入");
					}
				} else {
					ToastUtils.shortgmsg(context, "电话号码不能为空");
				}
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every field except the organization code is required.
				if (et_company_name.getText().toString().isEmpty() || et_legal_person.getText().toString().isEmpty()
						|| et_phone_company.getText().toString().isEmpty() || et_login_id.getText().toString().isEmpty()
						|| et_phone_user.getText().toString().isEmpty() || et_cheak_number.getText().toString().isEmpty()
						|| et_password_company.getText().toString().isEmpty()
						|| et_password_company2.getText().toString().isEmpty()) {
					ToastUtils.shortgmsg(context, "资料不完整请重新填写");
				} else {
					name = et_company_name.getText().toString();
					Log.i("name1", name);
					responsible_person = et_legal_person.getText().toString();
					unit_telphone = et_phone_company.getText().toString();
					user_telphone = et_phone_user.getText().toString();
					organization_code = et_organization_code.getText().toString();
					zone = "86";
					phone_code = et_cheak_number.getText().toString();
					loginid = et_login_id.getText().toString();
					if (et_password_company.getText().toString()
							.equals(et_password_company2.getText().toString())) {
						password = et_password_company.getText().toString();

						// "0" means the code still has to be checked by SMSSDK, and handleMessage
						// calls next() on success. "1" is set by the image step's result and skips
						// the check.
						if (isChecked.equals("0")) {// 提交短信验证码
							// Dismissed in handleMessage when the SDK replies.
							pdialog.show();
							SMSSDK.submitVerificationCode("86", et_phone_user.getText().toString().trim(),
									et_cheak_number.getText().toString().trim());
						} else if (isChecked.equals("1")) {// 直接进入下一步
							next();
						}
					} else {
                        ToastUtils.shortgmsg(context,"两次密码不一致");
					}
				}
			}
		});

	}

	private void fetchIntent() {
		Intent intent = getIntent();
        parent_unit_id = intent.getStringExtra("parent_unit_id");
		if (parent_unit_id==null) {
            parent_unit_id="0";
		}
		unit_name = intent.getStringExtra("unit_name");
		status = SpUtils.getInstance(context).get("status", null);
		type = intent.getStringExtra("unit_type_id");
	}

	private void bindViews() {
		et_company_name = (EditText) findViewById(R.id.et_company_name);
		iv_company_name = (ImageView) findViewById(R.id.iv_company_name);
		et_organization_code = (EditText) findViewById(R.id.et_organization_code);
		iv_organization_code = (ImageView) findViewById(R.id.iv_organization_code);
		et_legal_person = (EditText) findViewById(R.id.et_legal_person);
		iv_legal_person = (ImageView) findViewById(R.id.iv_legal_person);
		et_phone_company = (EditText) findViewById(R.id.et_phone_company);
		iv_phone_company = (ImageView) findViewById(R.id.iv_phone_company);
		ll_login_id = (LinearLayout) findViewById(R.id.ll_login_id);
		et_login_id = (EditText) findViewById(R.id.et_login_id);
		ll_phone_user = (LinearLayout) findViewById(R.id.ll_phone_user);
		et_phone_user = (EditText) findViewById(R.id.et_phone_user);
		iv_phone_user = (ImageView) findViewById(R.id.iv_phone_user);
		ll_check_number = (LinearLayout) findViewById(R.id.ll_check_number);
		et_cheak_number = (EditText) findViewById(R.id.et_cheak_number);
		btn_cheak_number_company = (Button) findViewById(R.id.btn_cheak_number_company);
		ll_password = (LinearLayout) findViewById(R.id.ll_password);
		et_password_company = (EditText) findViewById(R.id.et_password_company);
		ll_password2 = (LinearLayout) findViewById(R.id.ll_password2);
		et_password_company2 = (EditText) findViewById(R.id.et_password_company2);
		btn_next = (Button) findViewById(R.id.btn_next);

		pdialog = Util.createProgressDialog(context, "正在提交");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 (the image step) with RESULT_OK updates isChecked.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			isChecked = data.getStringExtra("isChecked");
			Log.i("isChecked",isChecked);
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Stops SMSSDK from delivering events to the handler registered in initSMSSDK once this
		// screen is gone.
		SMSSDK.unregisterAllEventHandler();
	}

}
