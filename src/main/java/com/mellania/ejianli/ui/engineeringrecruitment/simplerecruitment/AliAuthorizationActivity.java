package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnit1688logins;
import com.mellania.ejianli.bean.GetUser1688loginSon;
import com.mellania.ejianli.model.AliModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the account for authorisation and closes with RESULT_OK and the extra "login_1688_id". The
 * result is put on the launching intent, so any extras it arrived with are returned as well.
 */
public class AliAuthorizationActivity extends BaseActivity {

	private TextView tv_main_account;
	private TextView tv_child_account;
	private TextView tv_account;
	private LinearLayout ll_child;
	private EditText et_name;
	private EditText et_mobileNo;
	private EditText et_role;
	private EditText et_department;
	private TextView tv_man;
	private TextView tv_woman;
	private EditText et_email;
	private TextView tv_agree;
	private TextView tv_login;
	private LinearLayout ll_main_account;
	private int sex = 1;// 1：男；2：女
	private TextView tv_file;
	private List<GetUnit1688logins.Login> logins = new ArrayList<>();
	private String login_1688_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_ali_authorization);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getDatas(false);
	}

	/**
	 * With show_pw false (the first load) the first account is shown and selected. With true (a
	 * tap on tv_account) the picker opens and the current choice stays until a row is tapped. An
	 * empty list, an error or a timeout all close the screen.
	 */
	private void getDatas(final boolean show_pw) {
		loadStart();
		addXUtilThread(AliModel.getUnit1688logins(context, new OnRequestListener<List<GetUnit1688logins.Login>>() {

			@Override
			public void onSuccess(List<GetUnit1688logins.Login> result) {
				loadSuccess();
				// logins is replaced only by a non-empty list, so get(0) here and the picker
				// positions stay in range.
				if (Util.isListNotNull(result)) {
					logins = result;
					if (show_pw) {
						showAuthPw();
					} else {
						tv_account.setText(logins.get(0).login_1688);
						login_1688_id = logins.get(0).login_1688_id;
					}

				} else {
					ToastUtils.shortgmsg(context, "没有主账号");
					AliAuthorizationActivity.this.finish();
				}

			}

			@Override
			public void onError(String msg) {
				loadSuccess();
				ToastUtils.shortgmsg(context, "没有主账号");
				AliAuthorizationActivity.this.finish();

			}

			@Override
			public void onTimeOut(String msg) {
				loadSuccess();
				ToastUtils.shortgmsg(context, "没有主账号");
				AliAuthorizationActivity.this.finish();

			}
		}));

	}

	private void initData() {
		// Unit users start on the main-account tab. Everyone else starts on the child tab with the
		// form shown, male preselected, and name and phone filled from the saved "user_name" and
		// "loginid".
		if (Util.isCurrentUserIsUnit(context)) {
			tv_main_account.setSelected(true);
			ll_child.setVisibility(View.GONE);
		} else {
			tv_child_account.setSelected(true);
			ll_child.setVisibility(View.VISIBLE);
			tv_man.setSelected(true);
			sex = 1;
			tv_login.setText("申请");
			/* 默认子账号信息 */
			et_name.setText(SpUtils.getInstance(context).get("user_name", ""));
			et_mobileNo.setText(SpUtils.getInstance(context).get("loginid",
					""));
		}
		setBaseTitle("阿里1688平台授权");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_main_account:
			tv_main_account.setSelected(true);
			tv_child_account.setSelected(false);
			ll_child.setVisibility(View.GONE);
			tv_login.setText("登录");
			break;

		// Every tap on this tab refills name and phone from the saved values, which overwrites
		// anything typed. The chosen sex is kept.
		case R.id.tv_child_account:// 子账号
			tv_main_account.setSelected(false);
			tv_child_account.setSelected(true);
			ll_child.setVisibility(View.VISIBLE);
			tv_login.setText("申请");
			/* 默认子账号信息 */
			et_name.setText(SpUtils.getInstance(context).get("user_name", ""));
			et_mobileNo.setText(SpUtils.getInstance(context).get("loginid",
					""));
			break;
		case R.id.tv_agree:
			if (tv_agree.isSelected()) {
				tv_agree.setSelected(false);
			} else {
				tv_agree.setSelected(true);
			}

			break;
		case R.id.tv_login:
			// The agreement toggle gates both paths. On the main tab login_1688_id holds whatever
			// the loaded list or the picker last set.
			if (tv_agree.isSelected()) {
				if (tv_main_account.isSelected()) {
					Intent intent = getIntent();
					intent.putExtra("login_1688_id", login_1688_id);
					setResult(RESULT_OK, intent);
					finish();

				} else {
					// 申请子账号登录
					add1688SonLogin();
				}
			} else {
				ToastUtils.shortgmsg(context, "必须同意协议");
			}

			break;
		case R.id.tv_man:
			tv_man.setSelected(true);
			tv_woman.setSelected(false);
			sex = 1;
			break;

		case R.id.tv_woman:
			tv_man.setSelected(false);
			tv_woman.setSelected(true);
			sex = 2;
			break;
		case R.id.tv_account:
			// Reloads the accounts on every tap, so the picker always lists the current server
			// data.
			getDatas(true);
			break;

		case R.id.tv_file:
			Util.openAllFile(
					context,
					"http://files.example/template/about/1688/AuthorizationAgreement.docx",
					"发布招采信息授权协议");
			break;
		default:
			break;
		}

	}

	/***
	 * 申请子账号对接阿里
	 */
	private void add1688SonLogin() {
		// Only name and contact are required. Blank role, department and email are sent as null,
		// not as empty strings.
		if (TextUtils.isEmpty(et_name.getText())
				|| TextUtils.isEmpty(et_mobileNo.getText())) {
			ToastUtils.shortgmsg(context, "姓名和联系方式不能为空");
			return;
		}

		// Each of the three callbacks dismisses this dialog.
		final Dialog dialog = Util.createProgressDialog(context, "正在创建...");
		Util.showDialog(dialog, context);
		String role = null;
		String department = null;
		String email = null;
		if (!TextUtils.isEmpty(et_role.getText())) {
			role = et_role.getText().toString();
		}
		if (!TextUtils.isEmpty(et_department.getText())) {
			department = et_department.getText().toString();
		}
		if (!TextUtils.isEmpty(et_email.getText())) {
			email = et_email.getText().toString();
		}
		// The child account is requested under the text shown in tv_account, not under
		// login_1688_id.
		addXUtilThread(AliModel.add1688SonLogin(context, et_name.getText()
				.toString(), et_mobileNo.getText().toString(), email, sex,
				department, role, tv_account.getText().toString(),
				new OnRequestListener<String>() {

					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "成功");
						// The screen closes only after the reread below returns a
						// login_son_1688_id above zero.
						getUser1688loginSon();
					}

					@Override
					public void onError(String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, msg);
					}

					@Override
					public void onTimeOut(String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, msg);
					}
				}));

	}

	/**
	 * 获得子账号
	 */
	private void getUser1688loginSon() {
		addXUtilThread(AliModel.getUser1688loginSon(context,
				new OnRequestListener<GetUser1688loginSon.LoginBean>() {

					@Override
					public void onSuccess(
							GetUser1688loginSon.LoginBean bean) {
						if (bean != null) {
							if (!StringUtil.isNullOrEmpty(bean.login_son_1688_id)) {
								if (Integer
										.parseInt(bean.login_son_1688_id) > 0) {
									// The returned id comes from this response, not from the
									// picker selection.
									login_1688_id = bean.login_1688_id;
									Intent intent = getIntent();
									intent.putExtra("login_1688_id",
											login_1688_id);
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						}

					}

					@Override
					public void onError(String msg) {

					}

					@Override
					public void onTimeOut(String msg) {

					}
				}));

	}

	private void bindListener() {
		tv_main_account.setOnClickListener(this);
		tv_child_account.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_man.setOnClickListener(this);
		tv_woman.setOnClickListener(this);
		tv_account.setOnClickListener(this);
		tv_file.setOnClickListener(this);
	}

	private void bindViews() {
		tv_main_account = (TextView) findViewById(R.id.tv_main_account);
		tv_child_account = (TextView) findViewById(R.id.tv_child_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
		ll_child = (LinearLayout) findViewById(R.id.ll_child);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobileNo = (EditText) findViewById(R.id.et_mobileNo);
		et_role = (EditText) findViewById(R.id.et_role);
		et_department = (EditText) findViewById(R.id.et_department);
		tv_man = (TextView) findViewById(R.id.tv_man);
		tv_woman = (TextView) findViewById(R.id.tv_woman);
		et_email = (EditText) findViewById(R.id.et_email);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_login = (TextView) findViewById(R.id.tv_login);
		ll_main_account = (LinearLayout) findViewById(R.id.ll_main_account);
		tv_file = (TextView) findViewById(R.id.tv_file);
	}

	private AuthAdapter authAdapter;

	/** 显示主账号选择的popuwindow */
	private void showAuthPw() {
		// The width matches ll_main_account, and the height is a third of the screen, e.g. 1920 px
		// gives 640. A background drawable is set so that outside touches can dismiss the popup on
		// older Android versions.
		final PopupWindow pw = new PopupWindow();
		ListView listView = new ListView(context);
		listView.setBackgroundResource(R.drawable.listview_background);
		authAdapter = new AuthAdapter();
		listView.setAdapter(authAdapter);
		int width = ll_main_account.getWidth();
		pw.setWidth(width);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int height = outMetrics.heightPixels / 3;
		pw.setHeight(height);
		pw.setContentView(listView);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(false);
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(ll_main_account, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row positions index straight into logins, the same list the adapter reads.
				tv_account.setText(logins.get(position).login_1688);
				login_1688_id = logins.get(position).login_1688_id;
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}

			}
		});

	}

	/**
	 * Reads logins live, so a reload changes what the next popup shows.
	 */
	private class AuthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return logins.size();
		}

		@Override
		public Object getItem(int position) {
			return logins.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder kept in the view tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_auth, null);
				holder.tv_auth = (TextView) convertView
						.findViewById(R.id.tv_auth);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_auth.setText(logins.get(position).login_1688);

			return convertView;
		}

	}

	static class ViewHolder {
		public TextView tv_auth;

	}

	private void fetchIntent() {

	}

}
