package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.TeamGroupPersonListBean;
import com.mellania.ejianli.bean.WorkAmountDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseOperationHistoryActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.dailymanager.SignModel;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零工、工程量申报
 */

public class OddJobDeclarationActivity extends BaseActivity {

	private static final int SELECT_PERSON = 1;
	private static final int SELECT_APPLY_PERSON = 2;
	private static final int NEW_HOUR = 3;
	private ImageView iv_select;
	private LinearLayout ll_select_declaration;
	private TextView tv_declaration_user_name;
	private ImageView iv_select_arrow;
	private TextView tv_total_hour;
	private ImageView iv_add_hour;
	private LinearLayout ll_hour_list;
	private TextView tv_confirm_person;
	private LinearLayout ll_confirm_person;
	private TextView tv_save;
	private TextView tv_submit;
	private LinearLayout ll_my;
	private boolean personSelect;
	private View view_my;
	private String hint;
	private boolean teamManage;

	private String applyUserId;
	private List<ReturnUser> chargeUserList;
	private WorkAmountDetailBean workAmountDetailBean;
	private String workeAmountId;
	private TextView tv_add_hint;
	private String type;
	private String title;
	private boolean update;
	private WorkAmountDetailBean.AmountDetailBean amountDetailBean;
	private RelativeLayout ll_all;
	private ImageView img_operation_log;
	private LinearLayout ll_operate_user;
	private TextView tv_user_name;

	/**
	 * fetchIntent must run before initData, which reads type and workeAmountId. bindViews must run
	 * before setListener and initData, which use the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_odd_job_declaration);
		fetchIntent();
		bindViews();
		setListener();
		initData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		update = intent.getBooleanExtra("update", false);
		title = intent.getStringExtra("title");
		workeAmountId = intent.getStringExtra("workeAmountId");
		type = intent.getStringExtra("type");
	}

	private void bindViews() {
		iv_select = (ImageView) findViewById(R.id.iv_select);
		ll_select_declaration = (LinearLayout) findViewById(R.id.ll_select_declaration);
		tv_declaration_user_name = (TextView) findViewById(R.id.tv_declaration_user_name);
		iv_select_arrow = (ImageView) findViewById(R.id.iv_select_arrow);
		tv_total_hour = (TextView) findViewById(R.id.tv_total_hour);
		iv_add_hour = (ImageView) findViewById(R.id.iv_add_hour);
		ll_hour_list = (LinearLayout) findViewById(R.id.ll_hour_list);
		tv_confirm_person = (TextView) findViewById(R.id.tv_confirm_person);
		ll_confirm_person = (LinearLayout) findViewById(R.id.ll_confirm_person);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_my = (LinearLayout) findViewById(R.id.ll_my);
		view_my = findViewById(R.id.view_my);
		ll_all = (RelativeLayout) findViewById(R.id.ll_all);
		tv_add_hint = (TextView) findViewById(R.id.tv_add_hint);
		img_operation_log = (ImageView) findViewById(R.id.img_operation_log);
		ll_operate_user = (LinearLayout) findViewById(R.id.ll_operate_user);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);

	}

	private void setListener() {
		tv_save.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		ll_select_declaration.setOnClickListener(this);
		iv_select.setOnClickListener(this);
		iv_add_hour.setOnClickListener(this);
		tv_confirm_person.setOnClickListener(this);
		img_operation_log.setOnClickListener(this);

	}

	private void initData() {
		img_operation_log.setVisibility(View.GONE);
		// type "1" labels the screen as 零工 with time periods; any other value labels it as 工程量.
		if ("1".equals(type)) {
			hint = "零工";
			tv_add_hint.setText("时间段");

		} else {
			hint = "工程量";
			tv_add_hint.setText("工作量申报");

		}
		setBaseTitle(hint + "申报");

		// A new declaration (no id) decides who may be the applicant. Levels "1" and "2" may pick
		// anyone. Other users are checked for managed teams, and without one they are fixed to
		// themselves.
		if (StringUtil.isNullOrEmpty(workeAmountId)) {
			if ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context))) {
				ll_my.setVisibility(View.VISIBLE);
				view_my.setVisibility(View.VISIBLE);
			} else {
				getUserTeamData();
			}
		} else {
			getDatas();
		}
	}

	private void getUserTeamData() {
		addXUtilThread(SignModel.getUserManageTeam(context, new OnRequestListener<TeamGroupPersonListBean>() {

			@Override
			public void onTimeOut(String information) {
			}

			@Override
			public void onSuccess(TeamGroupPersonListBean t) {
				if (t != null && Util.isListNotNull(t.teams)) {
					// teamManage makes the applicant picker open the team member list instead of
					// the unit person list.
					teamManage = true;
					ll_my.setVisibility(View.VISIBLE);
					view_my.setVisibility(View.VISIBLE);
					iv_select_arrow.setVisibility(View.VISIBLE);
				} else {
					extracted();
				}

			}

			@Override
			public void onError(String information) {
				extracted();
			}
		}));
	}

	/**
	 * Locks the applicant to the logged-in user and hides the chooser. personSelect true also
	 * makes ll_select_declaration ignore clicks.
	 */
	private void extracted() {
		tv_declaration_user_name.setText(SpUtils.getInstance(context).get("user_name", ""));
		applyUserId = SpUtils.getInstance(context).get("user_id", "");
		personSelect = true;
		ll_my.setVisibility(View.GONE);
		view_my.setVisibility(View.GONE);
		iv_select_arrow.setVisibility(View.GONE);
	}

	private void getDatas() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("workeAmountId", workeAmountId);
		loadStart();
		addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkeAmountDetails, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("getPersonInfo", error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("getPersonInfo", responseInfo.result);
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as the string "200" here, while the other calls parse it
					// as an integer.
					if (errcode.equals("200")) {
						workAmountDetailBean = JsonUtils.ToGson(msg, WorkAmountDetailBean.class);
						setData();

					} else {
						// A non-200 reply shows the no-network state along with the server's
						// message.
						loadNonet();
						ToastUtils.show(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));

	}

	/**
	 * Deletion asks for confirmation first; only the second button deletes.
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Util.showDialog(context, "是否删除该数据", "取消", "删除", new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {

			}
		}, new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				deleteTask();

			}

		});

	}

	private void deleteTask() {

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Map<String, Object> map = new HashMap<String, Object>();
		params.addQueryStringParameter("workeAmountId", workeAmountId);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils httpUtils = new HttpUtils();
		// xUtils caches GET responses; an expiry of 0 stops this instance from serving cached
		// replies.
		httpUtils.configCurrentHttpCacheExpiry(0);
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteWorkeAmount, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> loadforecast) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(loadforecast.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Util.parseInt(errcode) == 200) {
						ToastUtils.show("删除成功");

						// RESULT_OK tells the caller the record was deleted.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.show(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
			}
		}));
	}

	private void setData() {
		amountDetailBean = workAmountDetailBean.workeAmountDetails;
		// type is replaced by the saved record's value, so rows and new time periods use the
		// stored type, not the intent extra.
		type = amountDetailBean.type;
		applyUserId = amountDetailBean.applyUserId;
		// The "myself" mark is shown when the saved applicant is the local user.
		if (applyUserId.equals(Util.getLocalUserId(context))) {
			iv_select.setSelected(true);
		}
		// The operator row is shown only when someone other than the applicant entered the record.
		if (applyUserId.equals(amountDetailBean.insertUserId)) {
			ll_operate_user.setVisibility(View.GONE);
		} else {
			ll_operate_user.setVisibility(View.VISIBLE);
		}
		tv_user_name.setText(amountDetailBean.insertUserName);
		if ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context))) {
			ll_my.setVisibility(View.VISIBLE);
			view_my.setVisibility(View.VISIBLE);
			iv_select_arrow.setVisibility(View.VISIBLE);
		} else {
			getUserTeamData();
		}
		tv_declaration_user_name.setText(amountDetailBean.applyUserName);
		setRight1Text("删除");
		// Status "4" hides save, shows the operation log and clears the delete action.
		if ("4".equals(amountDetailBean.status)) {
			tv_save.setVisibility(View.GONE);
			img_operation_log.setVisibility(View.VISIBLE);
			setRight1Text("");

		}
		// chargeUserList is rebuilt from the server's approvers so that save and submit resend the
		// current approvers.
		if (Util.isListNotNull(amountDetailBean.checkUserList)) {
			chargeUserList = new ArrayList<ReturnUser>();
			ll_confirm_person.removeAllViews();
			for (int i = 0; i < amountDetailBean.checkUserList.size(); i++) {
				View view = View.inflate(context, R.layout.item_select_people, null);
				TextView tv_charge_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				TextView tv_reject_reason = (TextView) view.findViewById(R.id.tv_reject_reason);

				tv_time.setVisibility(View.GONE);
				tv_status.setVisibility(View.GONE);
				tv_reject_reason.setVisibility(View.GONE);

				// Approver status "2" is a rejection and shows the reason; "1" is agreement.
				if ("2".equals(amountDetailBean.checkUserList.get(i).status)) {
					tv_status.setText("(驳回)");
					tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                    tv_time.setVisibility(View.VISIBLE);
					tv_status.setVisibility(View.VISIBLE);
                    tv_reject_reason.setVisibility(View.VISIBLE);
                    tv_reject_reason.setText(amountDetailBean.checkUserList.get(i).checkResult);
				} else if ("1".equals(amountDetailBean.checkUserList.get(i).status)) {

					tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
					tv_status.setText("(已同意)");
					tv_time.setVisibility(View.VISIBLE);
					tv_status.setVisibility(View.VISIBLE);
				} else {
					// The pending label is shown only when the declaration status is not "0", so a
					// draft shows no per-approver state.
					if (!"0".equals(amountDetailBean.status)) {
						tv_status.setText("(待审批)");
						tv_status.setVisibility(View.VISIBLE);

					}
				}
				tv_charge_name.setText((i + 1) + "." + amountDetailBean.checkUserList.get(i).checkUserName);
				ll_confirm_person.addView(view);

				ReturnUser user = new ReturnUser();
				user.user_name = amountDetailBean.checkUserList.get(i).checkUserName;
				user.user_id = amountDetailBean.checkUserList.get(i).checkUserId;
				chargeUserList.add(user);
			}
			ll_confirm_person.setVisibility(View.VISIBLE);

		}
		ll_hour_list.removeAllViews();
		if (Util.isListNotNull(amountDetailBean.contentList)) {
			for (int i = 0; i < amountDetailBean.contentList.size(); i++) {
				final WorkAmountDetailBean.AmountDetailBean.ContentBean contentBean = amountDetailBean.contentList.get(i);
				View view = View.inflate(context, R.layout.item_work_hour, null);
				TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				TextView tv_hour = (TextView) view.findViewById(R.id.tv_hour);
				ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
				tv_position.setText("记录" + (i + 1));
				tv_hour.setText(contentBean.diffTime + "小时");
				// substring(11) keeps only the end string from index 11 on. For a "yyyy-MM-dd
				// HH:mm" string this leaves HH:mm, so the row reads start date-time then end time.
				// A string shorter than 11 characters throws.
				tv_time.setText(TimeTools.parseTime(contentBean.startTime, TimeTools.BAR_YMD_HM) + "-" + TimeTools.parseTime(contentBean.endTime, TimeTools.BAR_YMD_HM).substring(11));
				iv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteContentHour(contentBean.workeAmountContentId);

					}
				});

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SingleOddJobDeclarationActivity.class);
						intent.putExtra("workeAmountId", workeAmountId);
						intent.putExtra("type", type);
						intent.putExtra("workeAmountContentId", contentBean.workeAmountContentId);
						Bundle bundle = new Bundle();
						bundle.putSerializable("contentBean", contentBean);
						intent.putExtras(bundle);
						startActivityForResult(intent, NEW_HOUR);
					}
				});
				ll_hour_list.addView(view);
			}

			ll_hour_list.setVisibility(View.VISIBLE);
			tv_total_hour.setVisibility(View.VISIBLE);
			// The total is the server's workeTime, not a sum of the rows.
			tv_total_hour.setText("累计时长（小时）：" + amountDetailBean.workeTime);
		} else {
			// With no time periods, the total line is hidden.
			tv_total_hour.setVisibility(View.GONE);

		}
	}

	private void deleteContentHour(String contentId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Map<String, Object> map = new HashMap<String, Object>();
		params.addQueryStringParameter("contentId", contentId);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteWorkeAmountContent, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> loadforecast) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(loadforecast.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Util.parseInt(errcode) == 200) {
						ToastUtils.show("成功");
						// Removing a time period reloads the whole record, which redraws the rows
						// and the total.
						getDatas();

					} else {
						ToastUtils.show(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		// userlist is shared by the applicant and approver cases; each click starts with an empty
		// list.
		List<String> userlist = new ArrayList<>();
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_operation_log:
				Intent intent1 = new Intent(OddJobDeclarationActivity.this, BaseOperationHistoryActivity.class);
				intent1.putExtra("module_id", workeAmountId);
				intent1.putExtra("module", "126");
				startActivity(intent1);
				break;
			case R.id.iv_add_hour:
				if (StringUtil.isNullOrEmpty(applyUserId)) {
					ToastUtils.show("请选择申报人");
					return;
				}
				// Adding a time period may first create the declaration, which needs both an
				// applicant and approvers.
				if (!Util.isListNotNull(chargeUserList)) {
					ToastUtils.show("请选择审批人");
					return;
				}
				if (StringUtil.isNullOrEmpty(workeAmountId)) {
					// 尚未创建申报时先保存草稿，成功后再进入添加时间段页面
					openLocation(new OnReturnLocation() {
						@Override
						public void returnLocation(double lat, double lon) {
							updateNumber("0", type, false);
						}
					});
				} else {
					Intent intent = new Intent(context, SingleOddJobDeclarationActivity.class);
					intent.putExtra("workeAmountId", workeAmountId);
					intent.putExtra("type", type);
					startActivityForResult(intent, NEW_HOUR);
				}
				break;
			case R.id.iv_select:
				// Toggling "myself" on sets the local user as applicant. Toggling it off keeps
				// that applicant until another is picked.
				boolean isSelected = personSelect;
				personSelect = !isSelected;
				iv_select.setSelected(personSelect);
				if (personSelect) {
					iv_select_arrow.setVisibility(View.GONE);
					tv_declaration_user_name.setText(SpUtils.getInstance(context).get("user_name", ""));
					applyUserId = SpUtils.getInstance(context).get("user_id", "");

				} else {
					iv_select_arrow.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ll_select_declaration: {
				if (personSelect) {
					return;
				}
				Intent intent;
				if (teamManage) {
					intent = new Intent(context, WorkLoadManageTeamPersonActivity.class);
				} else {
					intent = new Intent(context, ProjectUnitPersonActivity.class);
					if (Util.isListNotNull(chargeUserList)) {
						for (int i = 0; i < chargeUserList.size(); i++) {
							userlist.add(chargeUserList.get(i).user_id);
						}
						// When picking the applicant, the current approver ids are passed as
						// userList.
						intent.putExtra("userList", (Serializable) userlist);
					}

					intent.putExtra("single_select", true);
					intent.putExtra("title_name", "选择申报人");
					intent.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
				}

				startActivityForResult(intent, SELECT_APPLY_PERSON);
			}
				break;
			case R.id.tv_confirm_person:

				Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
				if (Util.isListNotNull(chargeUserList)) {
					for (int i = 0; i < chargeUserList.size(); i++) {
						userlist.add(chargeUserList.get(i).user_id);
					}
					// Current approver ids go under userListChecked, and the applicant id goes
					// under userList.
					intent.putExtra("userListChecked", (Serializable) userlist);
				}

				if (!StringUtil.isNullOrEmpty(applyUserId)) {
					List<String> userlist1 = new ArrayList<>();
					userlist1.add(applyUserId);
					intent.putExtra("userList", (Serializable) userlist1);
				}

				intent.putExtra("single_select", false);
				intent.putExtra("title_name", "选择审批人");
				// Limits the approver picker to user levels 1–4 and the listed unit kinds.
				intent.putExtra("levels", "1,2,3,4");
				intent.putExtra("unitKinds", "1,7,8,2,3,4");
				startActivityForResult(intent, SELECT_PERSON);
				break;
			case R.id.tv_save:
				if (StringUtil.isNullOrEmpty(applyUserId)) {
					ToastUtils.show("请选择申报人");
					return;
				}
				if (!Util.isListNotNull(chargeUserList)) {
					ToastUtils.show("请选择审批人");
					return;
				}

				updateNumber("0", type, true);
				break;
			case R.id.tv_submit:
				if (StringUtil.isNullOrEmpty(applyUserId)) {
					ToastUtils.show("请选择申报人");
					return;
				}
				if (!Util.isListNotNull(chargeUserList)) {
					ToastUtils.show("请选择审批人");
					return;
				}
				// Submit needs at least one rendered time-period row. Rows are only built by
				// setData from the server's content list.
				boolean isAmountContent = ll_hour_list.getChildCount() > 0;
				if (!isAmountContent) {
					ToastUtils.show("请添加申报时间段");
					return;
				}
				// Submit waits for the location callback before posting, so the request carries
				// the position.
				openLocation(new OnReturnLocation() {
					@Override
					public void returnLocation(double lat, double lon) {
						updateNumber("1", "1", true);

					}
				});

				break;
			default:
				break;
		}
	}

	/**
	 * status "0" is sent by save and by the draft created before the first time period; "1" is
	 * sent by submit. With isClose true, success finishes with RESULT_OK. With false, the screen
	 * stays open and goes on to add a time period.
	 */
	private void updateNumber(final String status, final String type, final boolean isClose) {
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Map<String, Object> map = new HashMap<>();
		String url;
		map.put("applyUserId", applyUserId);
		List<String> approveUserList = new ArrayList<>();
		for (int i = 0; i < chargeUserList.size(); i++) {
			approveUserList.add(chargeUserList.get(i).user_id);
		}
		// approveUserList is sent as List.toString(), not as a JSON array, so ids "12" and "34" go
		// out as the single string "[12, 34]".
		map.put("approveUserList", approveUserList.toString());
		map.put("status", status);
		// Location is taken from getLocLat()/getLocLon(), not from the callback's lat and lon,
		// which submit and the draft path ignore.
		map.put("location", getLocLat() + "," + getLocLon());
		// An existing workeAmountId selects the update endpoint. Type and projectGroupId are only
		// sent when creating a new declaration.
		if (!StringUtil.isNullOrEmpty(workeAmountId)) {
			url = ConstantUtils.updateWorkeAmount;
			map.put("workeAmountId", workeAmountId);
		} else {
			url = ConstantUtils.addWorkeAmount;
			map.put("type", type);
			map.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));

		}
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> loadforecast) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(loadforecast.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {
						if (isClose) {
							ToastUtils.show("成功");
							setResult(RESULT_OK, getIntent());
							finish();
						} else {
							JSONObject workeAmountDetails = new JSONObject(msg);
							// On the draft-create path, msg holds the new record. Keeping its id
							// makes later save and submit go to the update endpoint, and lets
							// iv_add_hour open the time-period page directly.
							workeAmountId = workeAmountDetails.getString("workeAmountId");
							Intent intent = new Intent(context, SingleOddJobDeclarationActivity.class);
							intent.putExtra("workeAmountId", workeAmountId);
							intent.putExtra("type", type);
							startActivityForResult(intent, NEW_HOUR);
							// The delete action appears only once the record exists on the server.
							setRight1Text("删除");
						}
					} else {
						ToastUtils.show(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {
			// The picker result replaces the whole approver list. These rows show names only, with
			// no status.
			chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");
			ll_confirm_person.removeAllViews();
			for (int i = 0; i < chargeUserList.size(); i++) {
				View view = View.inflate(context, R.layout.item_select_people, null);
				TextView tv_charge_name = (TextView) view.findViewById(R.id.tv_name);
				tv_charge_name.setText((i + 1) + "." + chargeUserList.get(i).user_name);
				ll_confirm_person.addView(view);
			}
			ll_confirm_person.setVisibility(View.VISIBLE);

		} else if (requestCode == SELECT_APPLY_PERSON && resultCode == RESULT_OK) {
			applyUserId = data.getStringExtra("user_id");
			String name = data.getStringExtra("name");
			tv_declaration_user_name.setText(name);
		} else if (requestCode == NEW_HOUR && resultCode == RESULT_OK) {
			// A saved or changed time period reloads the details so the rows and total refresh.
			getDatas();
		}
	}

}
