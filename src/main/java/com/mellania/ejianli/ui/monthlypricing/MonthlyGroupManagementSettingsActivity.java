package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthManagerInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.designchange.ChooseGroupUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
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

public class MonthlyGroupManagementSettingsActivity extends BaseActivity {

	private RelativeLayout rl_head_group_settings;
	private ImageView iv_back_design_change;
	private ImageView iv_yijiao;
	private LinearLayout ll_yijiao_group_manager;
	private LinearLayout rl_content_group_settings;
	private TextView tv_management_name_desc;
	private TextView tv_management_name;
	private TextView tv_submit_manmager;
	private LinearLayout rl_approvers;
	private TextView tv_approvers_desc;
	private TextView tv_approvers;
	private ImageView iv_yijiao_approvers;
	private TextView tv_submit_approvers;
	private TextView tv_be_manager;
	private TextView tv_management_post;
	private TextView tv_approvers_post;
	private TextView tv_title;
	private String type;
	private String level = "1";
	/**
	 * These are the request codes for the user picker. They must stay distinct, because
	 * onActivityResult uses them to decide which slot the picked user fills.
	 */
	private static int GROUPMAGAGERMENT = 1;//小组管理员移交
	private static int APPROVERS = 2;//审批人移交
	private String to_manager_user_id;
	private String manager_user_id;
	private String manager_name;
	private String approver_name;
	private String approver_user_id;
	private String to_manager_user_name;
	private String to_user_post;
	private String approver_user_id1;
	private String approver_user_name1;
	String unit_type, user_level;
	private String user_id;
	String user_name;
	private MonthManagerInfo monthManagerInfo = new MonthManagerInfo();
	private String project_group_id;
	private String token;
	String local_unit_id;
	private String manager_user_title;
	private String approver_user_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: fetchIntent supplies type, project_group_id and token, and bindViews
		// fills the view fields. initData needs both, because it starts the request that writes to
		// those views.
		setViewLoad(R.layout.activity_group_management_month_settings, R.id.rl_head_group_settings, R.id.ll_yijiao_group_manager);
		fetchIntent();
		bindViews();
		bindListener();
		initData();


	}

	private void getMagagement() {
		String getBqqManager = ConstantUtils.monthlyPriceManager + "/" + project_group_id + "/" + type;
		RequestParams params = new RequestParams();
		//添加头
		params.addHeader("Authorization", token);
		HttpUtils httpUtils = new HttpUtils();
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getBqqManager, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadSuccess();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getBqqManager", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					loadSuccess();
					// errcode is compared as text. On success, the "msg" field holds the JSON that
					// is parsed into MonthManagerInfo. Any other code leaves the screen as it was,
					// with no message.
					if (errcode.equals("200")) {
						monthManagerInfo = JsonUtils.ToGson(msg, MonthManagerInfo.class);
						// With no manager yet, only a level "1" user of unit_type "2" or "3" is
						// offered the become-manager button. That user is preset as the transfer
						// target, so the button can post them without opening the picker.
						if (monthManagerInfo.manager == null) {//当前没有管理员
							ToastUtils.shortgmsg(context, "当前还没有小组管理员，请先设置管理员");
							if (unit_type.equals("2") || unit_type.equals("3")) {
								Log.i("manager_user_id", manager_user_id + "   ");
								if (user_level.equals("1")) {
									tv_be_manager.setVisibility(View.VISIBLE);
									to_manager_user_id = user_id;
									to_manager_user_name = user_name;
								}
							}
						} else {
							tv_be_manager.setVisibility(View.GONE);
							// Concatenating with "" makes manager_user_id a non-null string, so
							// the null test below passes whenever a manager exists.
							manager_user_id = monthManagerInfo.getManager().getManager_user_id() + "";
							manager_name = monthManagerInfo.getManager().getName();
							Log.i("manager_name", manager_name);
							// Only the current manager sees the transfer and submit controls.
							// INVISIBLE, rather than GONE, keeps their space in the row.
							if (manager_user_id != null && user_id.equals(manager_user_id)) {//当前用户为管理员
								tv_submit_approvers.setVisibility(View.VISIBLE);
								tv_submit_manmager.setVisibility(View.VISIBLE);
								iv_yijiao.setVisibility(View.VISIBLE);
								iv_yijiao_approvers.setVisibility(View.VISIBLE);
							} else {//当前用户不是管理员
								tv_submit_approvers.setVisibility(View.INVISIBLE);
								tv_submit_manmager.setVisibility(View.INVISIBLE);
								iv_yijiao.setVisibility(View.INVISIBLE);
								iv_yijiao_approvers.setVisibility(View.INVISIBLE);
							}
							if (manager_name != null) {//管理员不能为空
								tv_management_name.setText(manager_name);
								tv_management_post.setText(monthManagerInfo.getManager().getTitle());

							}

						}

						// The approver is read whether or not a manager exists. If there is none,
						// the approver fields keep their earlier text.
						if (monthManagerInfo.getApprover() != null) {
							approver_user_id1 = monthManagerInfo.getApprover().getApprover_user_id() + "";
							approver_user_name1 = monthManagerInfo.getApprover().getName();
							tv_approvers.setText(approver_user_name1);
							tv_approvers_post.setText(monthManagerInfo.getApprover().getTitle());
						}
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}

	private void initData() {
		// Each value is concatenated with "", so these fields hold strings. A null source value
		// becomes the text "null".
		user_id = UserTools.getUser(context).getUser_id() + "";
		unit_type = UserTools.getUser(context).getUnit_type() + "";
		user_level = UserTools.getUser(context).getLevel() + "";
		user_name = UserTools.getUser(context).getName() + "";
		// type "1", "2" or "3" picks the title. Any other value keeps the layout's title. The same
		// type is also used in the request path and in the body of every submit.
		if ("1".equals(type)) {
			tv_title.setText("总包小组管理设置");

		} else if ("2".equals(type)) {
			tv_title.setText("甲分包小组管理设置");

		} else if ("3".equals(type)) {
			tv_title.setText("总分包小组管理设置");
		}


		getMagagement();


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked user is only shown here. Nothing reaches the server until the matching submit
		// control is tapped.
		if (resultCode == RESULT_OK) {
			if (requestCode == GROUPMAGAGERMENT) {
				to_manager_user_id = data.getStringExtra("to_user_id");
				to_manager_user_name = data.getStringExtra("to_user_name");
				to_user_post = data.getStringExtra("to_user_post");
				tv_management_name.setText(to_manager_user_name);
				tv_management_post.setText(to_user_post);

			}
			if (requestCode == APPROVERS) {
				// The approver result sets only the id and name. Unlike the manager pick, its post
				// text is not read.
				approver_user_id1 = data.getStringExtra("to_user_id");
				approver_user_name1 = data.getStringExtra("to_user_name");
				tv_approvers.setText(approver_user_name1);

			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back_design_change:
				onBackPressed();
				break;
			case R.id.iv_yijiao://小组管理员移交
				Intent intent = new Intent(this, ChooseGroupUserListActivity.class);
				intent.putExtra("unitType", unit_type);
				intent.putExtra("project_group_id", project_group_id);
				// Both pickers receive the same extras, with level fixed at "1". Only the request
				// code tells the results apart.
				intent.putExtra("level", level);
				intent.putExtra("local_unit_id", local_unit_id);
				startActivityForResult(intent, GROUPMAGAGERMENT);
				break;
			case R.id.iv_yijiao_approvers:
				Intent intent1 = new Intent(this, ChooseGroupUserListActivity.class);
				intent1.putExtra("project_group_id", project_group_id);
				intent1.putExtra("level", level);
				intent1.putExtra("unitType", unit_type);
				intent1.putExtra("local_unit_id", local_unit_id);
				startActivityForResult(intent1, APPROVERS);

				break;
			// This shares submitManager with the submit button. It works without a pick only
			// because getMagagement preset to_manager_user_id to the current user.
			case R.id.tv_be_manager://成为管理员
				submitManager();
				break;
			case R.id.tv_submit_approvers://提交审批人
				submitApprovers();
				break;
			case R.id.tv_submit_manmager://提交管理员

				submitManager();

				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set only after a manager has been loaded. Otherwise finish runs with no
		// result set. The name comes from the last fetch, not from an unsubmitted pick.
		if (manager_name != null) {// 返回当前设置的管理员
			Intent intent1 = new Intent();
			intent1.putExtra("manager_name", manager_name);
			intent1.putExtra("manager_user_id", manager_user_id);
			setResult(RESULT_OK, intent1);
		}

		finish();

	}

	//提交审批人
	private void submitApprovers() {
		String updateBqqMigrate = ConstantUtils.updateMonthlyPriceApprover;
		RequestParams params = new RequestParams();
		//添加头
		params.addHeader("Authorization", token);
		// The check runs before the body is built, so an empty selection sends no request.
		if (TextUtils.isEmpty(approver_user_id1)) {//如果为null提示选择审批人
			ToastUtils.shortgmsg(context, "请先选择用户");
			return;
		}
		// The body is a JSON object with three string fields. For example:
		// {"to_user_id":"12","type":"1","project_group_id":"5"}.
		Map<String, String> map = new HashMap<>();
		map.put("to_user_id", approver_user_id1);
		map.put("type", type);
		map.put("project_group_id", project_group_id);
		try {
			String map2json = new Gson().toJson(map);
			StringEntity stringEntity = new StringEntity(map2json, "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在移交...");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, updateBqqMigrate, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "移交失败,请检查网络");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errocode = jsonObject.getString("errcode");
					String smg = jsonObject.getString("msg");
					if (errocode.equals("200")) {
						ToastUtils.shortgmsg(context, "移交成功");
						// Refetching redraws the names and controls from the server's state after
						// the transfer.
						getMagagement();

					} else {
						ToastUtils.shortgmsg(context, "移交失败" + smg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}

	//管理人员移交
	private void submitManager() {
		String updateBqqManager = ConstantUtils.updateMonthlyPriceManager;
		RequestParams params = new RequestParams();
		//添加头
		params.addHeader("Authorization", token);
		// This is either a user picked from the list or the current user preset by the no-manager
		// branch of getMagagement.
		if (TextUtils.isEmpty(to_manager_user_id)) {//如果为null提示选择管理人员
			ToastUtils.shortgmsg(context, "请先选择用户");
			return;
		}
		Log.i("project_group_id", project_group_id + "    " + to_manager_user_id);
		Map<String, String> map = new HashMap<>();
		map.put("to_user_id", to_manager_user_id);
		map.put("type", type);
		map.put("project_group_id", project_group_id);
		try {
			String map2json = new Gson().toJson(map);
			StringEntity stringEntity = new StringEntity(map2json, "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();

		final Dialog dialog = Util.createProgressDialog(context, "正在移交...");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, updateBqqManager, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Log.i("updateBqqManager", msg.toString());
				ToastUtils.shortgmsg(context, "移交失败,请检查网络");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("updateBqqManager", responseInfo.result.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "移交成功");
						// The become-manager button goes away because a manager now exists.
						tv_submit_approvers.setVisibility(View.INVISIBLE);
						tv_submit_manmager.setVisibility(View.INVISIBLE);
						iv_yijiao.setVisibility(View.INVISIBLE);
						iv_yijiao_approvers.setVisibility(View.INVISIBLE);
						tv_be_manager.setVisibility(View.GONE);
						tv_management_name.setText(to_manager_user_name);
						// The controls follow the new manager at once: they stay visible only if
						// the current user took the role. The getMagagement call that follows
						// redraws them again from the server's reply.
						if (to_manager_user_id.equals(user_id)) {
							tv_submit_approvers.setVisibility(View.VISIBLE);
							tv_submit_manmager.setVisibility(View.VISIBLE);
							iv_yijiao.setVisibility(View.VISIBLE);
							iv_yijiao_approvers.setVisibility(View.VISIBLE);
						} else {
							tv_submit_approvers.setVisibility(View.INVISIBLE);
							tv_submit_manmager.setVisibility(View.INVISIBLE);
							iv_yijiao.setVisibility(View.INVISIBLE);
							iv_yijiao_approvers.setVisibility(View.INVISIBLE);
						}
						//获取管理员信息
						getMagagement();

					} else {
						ToastUtils.shortgmsg(context, "移交失败" + msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}

	private void bindListener() {
		iv_yijiao.setOnClickListener(this);
		iv_yijiao_approvers.setOnClickListener(this);
		tv_submit_manmager.setOnClickListener(this);
		tv_submit_approvers.setOnClickListener(this);
		tv_be_manager.setOnClickListener(this);
		iv_back_design_change.setOnClickListener(this);

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		project_group_id = intent.getStringExtra("project_group_id");
		// The token goes in the Authorization header of every request. companyId is passed to the
		// picker as local_unit_id.
		token = SpUtils.getInstance(context).get("token", null);
		local_unit_id = (String) SpUtils.getInstance(context).get("companyId", null);
		Log.i("type", type + "...." + project_group_id + "..." + local_unit_id);

	}

	private void bindViews() {
		rl_head_group_settings = (RelativeLayout) findViewById(R.id.rl_head_group_settings);
		iv_back_design_change = (ImageView) findViewById(R.id.iv_back_design_change);
		ll_yijiao_group_manager = (LinearLayout) findViewById(R.id.ll_yijiao_group_manager);
		rl_content_group_settings = (LinearLayout) findViewById(R.id.rl_content_group_settings);
		tv_management_name_desc = (TextView) findViewById(R.id.tv_management_name_desc);
		tv_management_name = (TextView) findViewById(R.id.tv_management_name);
		iv_yijiao = (ImageView) findViewById(R.id.iv_yijiao);
		tv_submit_manmager = (TextView) findViewById(R.id.tv_submit_manmager);
		rl_approvers = (LinearLayout) findViewById(R.id.rl_approvers);
		tv_approvers_desc = (TextView) findViewById(R.id.tv_approvers_desc);
		tv_approvers = (TextView) findViewById(R.id.tv_approvers);
		iv_yijiao_approvers = (ImageView) findViewById(R.id.iv_yijiao_approvers);
		tv_submit_approvers = (TextView) findViewById(R.id.tv_submit_approvers);
		tv_be_manager = (TextView) findViewById(R.id.tv_be_manager);
		tv_management_post = (TextView) findViewById(R.id.tv_management_post);
		tv_approvers_post = (TextView) findViewById(R.id.tv_approvers_post);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}
}
