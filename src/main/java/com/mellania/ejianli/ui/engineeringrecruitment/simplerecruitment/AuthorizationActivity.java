package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Login form with toggles to remember the account and to agree to the terms.
 */
public class AuthorizationActivity extends BaseActivity {

	private EditText et_login_id;
	private EditText et_password;
	private TextView tv_remember_account_number;
	private TextView tv_agree;
	private TextView tv_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_authorization);
		fetchIntent();
		bindViews();
		bindListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The toggles keep their state as the view's selected flag, which is read back at login.
		case R.id.tv_remember_account_number:
			if (tv_remember_account_number.isSelected()) {
				tv_remember_account_number.setSelected(false);
			} else {
				tv_remember_account_number.setSelected(true);
			}
			break;

		case R.id.tv_agree:
			if (tv_agree.isSelected()) {
				tv_agree.setSelected(false);
			} else {
				tv_agree.setSelected(true);
			}

			break;
		case	R.id.tv_login:
			// Both fields are checked before the agreement, so an empty field is reported first.
			if (!TextUtils.isEmpty(et_login_id.getText())&&!TextUtils.isEmpty(et_password.getText())) {
				if (tv_agree.isSelected()) {
					
				}else{
					ToastUtils.shortgmsg(context,"必须同意协议");
				}
			}else{
				ToastUtils.shortgmsg(context,"用户名密码不能为空");
				
			}

			break;

		default:
			break;
		}

	}

	private void bindListener() {
		tv_remember_account_number.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		tv_login.setOnClickListener(this);
	}

	private void bindViews() {
		et_login_id = (EditText) findViewById(R.id.et_login_id);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_remember_account_number = (TextView) findViewById(R.id.tv_remember_account_number);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_login = (TextView) findViewById(R.id.tv_login);
	}

	private void fetchIntent() {

	}

}
