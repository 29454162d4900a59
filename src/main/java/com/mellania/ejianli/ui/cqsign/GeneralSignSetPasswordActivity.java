/*
 * Lets the user set a second-level password, or change it when started with the boolean extra
 * "update" set to true. Both launches from GeneralSignSetListActivity omit that extra, so they
 * open in set mode. onCreate reads the extra first because initData and onClick branch on it.
 * Update mode also shows an old-password field and a forgot-password action. On submit, required
 * fields are checked, and update() confirms the two new entries match, MD5-encodes the passwords
 * and posts them as JSON. The screen finishes with RESULT_OK on errcode "200", and it also
 * finishes when the forgot-password screen returns RESULT_OK.
 */
package com.mellania.ejianli.ui.cqsign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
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
import org.json.JSONObject;

public class GeneralSignSetPasswordActivity extends BaseActivity {
	private TextView tv_one, tv_two, tv_submit, tv_old;
	private EditText edit_one, edit_two, edit_old;
	/**
	 * 是否更新，否则设置
	 */
	private boolean update;
	/**
	 * Request code for the forgot-password screen, which onActivityResult checks.
	 */
	private static final int UPDATE_DATA = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_general_sign_set_password);
		// fetchIntent must precede initData, which reads update, and bindViews must precede
		// setListener and initData, which use the views.
		fetchIntent();
		bindViews();
		setListener();
		initData();
	}

	/**
	 * 绑定ID
	 */
	private void bindViews() {
		edit_one = (EditText) findViewById(R.id.edit_one);
		edit_two = (EditText) findViewById(R.id.edit_two);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_old = (TextView) findViewById(R.id.tv_old);
		edit_old = (EditText) findViewById(R.id.edit_old);
	}

	/**
	 * 填充数据
	 */
	private void initData() {
		setBaseTitle("设置二级密码");
		tv_submit.setText("提交");
		if (update) {
			tv_old.setVisibility(View.VISIBLE);
			edit_old.setVisibility(View.VISIBLE);
			tv_one.setText("新密码：");
			tv_two.setText("确认密码：");
			setRight1Text("忘记密码");
		} else {
			tv_old.setVisibility(View.GONE);
			edit_old.setVisibility(View.GONE);
			tv_one.setText("输入二级密码：");
			tv_two.setText("确认二级密码：");
		}
	}

	/**
	 * Opens the forgot-password screen; a RESULT_OK from it also ends this screen through
	 * onActivityResult.
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent=new Intent(this,ForgetSignSetPasswordActivity.class);
		startActivityForResult(intent,UPDATE_DATA);
	}

	/**
	 * 获取跳转信息
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		// Defaults to false when the extra is absent, which gives set mode.
		update = intent.getBooleanExtra("update", false);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// The activity itself is the listener; onClick below handles the button after
		// super.onClick.
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_submit:
				if (update) {
					// In update mode the old, new and confirm fields are checked in that order,
					// and the first empty one shows a toast and stops; set mode checks only the
					// two new fields, and whether they match is left to update().
					if (StringUtil.isNullOrEmpty(edit_old.getText().toString().trim())) {
						ToastUtils.show("请输入原密码");
						return;
					}
					if (StringUtil.isNullOrEmpty(edit_one.getText().toString().trim())) {
						ToastUtils.show("请输入新密码");
						return;
					}

					if (StringUtil.isNullOrEmpty(edit_two.getText().toString().trim())) {
						ToastUtils.show("请确认新密码");
						return;
					}
				} else {
					if (StringUtil.isNullOrEmpty(edit_one.getText().toString().trim())) {
						ToastUtils.show("请输入二级密码");
						return;
					}
					if (StringUtil.isNullOrEmpty(edit_two.getText().toString().trim())) {
						ToastUtils.show("请确认二级密码");
						return;
					}
				}
				update();
				break;
		}
	}


	/**
	 * 修改或者更新
	 */
	private void update() {
		// Both values are compared after trimming, so "abc " and "abc" match, and the trimmed
		// value is what gets encoded.
		if (!edit_one.getText().toString().trim().equals(edit_two.getText().toString().trim())) {
			ToastUtils.show("密码不一致，请重新输入");
			return;
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
		dialog.show();
		// The same flag selects both the endpoint and the body shape below.
		String url = update ? ConstantUtils.updateLevelTwoPassword : ConstantUtils.setLevelTwoPassword;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
		Map<String, String> map = new HashMap<String, String>();
		if (update) {
			try {
				// The update body holds the old hash under password and the new hash under
				// newPassword, while the set body holds only password; if encode throws, that key
				// is missing and the request is still sent.
				map.put("password", MD5Utils.encode(edit_old.getText().toString().trim()));
				map.put("newPassword", MD5Utils.encode(edit_one.getText().toString().trim()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				map.put("password", MD5Utils.encode(edit_one.getText().toString().trim()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("cqLinkedProject", error + msg.toString());
						dialog.dismiss();
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("cqLinkedProject", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							if (errcode.equals("200")) {
								if (update) {
									ToastUtils.show("修改成功");
								} else {
									ToastUtils.show("设置成功");
								}
								// The starting intent is returned as data; the list screen's
								// onActivityResult only calls its superclass.
								setResult(RESULT_OK, getIntent());
								finish();
							} else {
								// On any other errcode the screen stays open and shows the
								// server's msg.
								ToastUtils.show("" + jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success on the forgot-password screen closes this one too, without this screen setting a
		// result.
		if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
			finish();
		}
	}
}
