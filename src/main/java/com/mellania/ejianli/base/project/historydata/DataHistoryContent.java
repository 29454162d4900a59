package com.mellania.ejianli.base.project.historydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.DataHistoryAdapter;
import com.mellania.ejianli.base.project.Schedules;
import com.mellania.ejianli.base.project.historydata.diyfolder.DiyGDFolderListActivity;
import com.mellania.ejianli.base.project.historydata.view.AddDiyFolderDialog;
import com.mellania.ejianli.base.project.historydata.view.DiyFolderSetPop;
import com.mellania.ejianli.base.project.historydata.view.FolderBean;
import com.mellania.ejianli.base.project.updatehistorydata.InformMeetingCheckDataActivity;
import com.mellania.ejianli.base.project.updatehistorydata.InformMeetingDataActivity;
import com.mellania.ejianli.base.project.updatehistorydata.TaskIndependenceDataActivity;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.TemplateTypePgBean;
import com.mellania.ejianli.bean.entity.MonomerlistResponseEntity;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.AssociatedDataActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one level of the template-type tree for a project group and routes each tapped item to its
 * data screen. It runs in three modes: plain browsing, archive picking (isFromGuidang), where a
 * chosen folder is returned to the caller, and link-file selection (isFromTemplateIdSelect), where
 * picked "LinkMimes" are passed back up. Deeper levels reopen this same activity, so each nested
 * instance forwards its child's result to its own caller.
 */
public class DataHistoryContent extends BaseActivity {

	@ViewInject(R.id.lv_base_listview)
	private ListView lv_data_content_history;
	/**
	 * This list is shared with the adapter and with the click handlers, which look up items by
	 * list position.
	 */
	private List<TemplateTypePgBean.TemplateTypeBean> data = new ArrayList<TemplateTypePgBean.TemplateTypeBean>();
	private String type;
	private DataHistoryAdapter dataHistoryAdapter;
	private String unit_type;
	private String project_id;
	private String project_group_id;
	private String user_lever;
	private String code;

	private boolean isFromGuidang = false;

	private boolean isFromTemplateIdSelect = false;
	/**
	 * Request code for drilling into a child level of this same screen or into the sub-item
	 * screen.
	 */
	private final int TO_XUNHUAN = 0;
	/**
	 * Request code for the link-file selection flow. Its result is always forwarded to the caller
	 * and this screen finishes.
	 */
	private static final int SELECT_LINK_FILE = 11;
	private String excludeMimesOfProjectTask;
	private boolean mShowRemind = false;
	/**
	 * Set only in customJump, and read when a TO_XUNHUAN archive result comes back.
	 */
	private String jumpName;
	private String pathName;

	private int template_unit_kind = -1;
	String user_level;
	private int parent_id = 5;
	private int custom_id = -1;

	private TextView tv_project_name;
	private LinearLayout ll_choose_project;
	private LinearLayout ll_main;
	private TextView tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		ViewUtils.inject(this, this);
		fetchIntent();
		tv_count = (TextView) findViewById(R.id.tv_count);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_project_name.setText(SpUtils.getInstance(context).getString(
				"project_name_jgys", ""));
		ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
		// The chooser is shown only in plain browsing mode. Its visibility must be set before
		// getDatas runs, because the response handler and onResume both read it to decide whether
		// to fetch archived counts or react to a project change.
		if (!isFromTemplateIdSelect && !isFromGuidang) {
			ll_choose_project.setVisibility(View.VISIBLE);
		}

		// initData attaches a listener to ll_choose_project, so it has to run after that view is
		// found. getDatas needs the "parent_type" that initData reads into type.
		initData();
		getDatas();
	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		// 用户点击了add
		showAddPW();
	}

	private void showAddPW() {
		// A custom_id of -1 means this level is a template folder, so an empty custom id is passed
		// to the dialog.
		if (custom_id == -1) {
			new AddDiyFolderDialog(context, "" + parent_id, "", "", "", 1)
					.show();
		} else {
			new AddDiyFolderDialog(context, "" + parent_id, custom_id + "", "",
					"", 1).show();
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		project_group_id = intent.getStringExtra("project_group_id");
		pathName = intent.getStringExtra("pathName");
		code = intent.getStringExtra("code");
		// 判读是否是归档资料传过来的值
		isFromGuidang = intent.getBooleanExtra("isFromGuidang", isFromGuidang);
		isFromTemplateIdSelect = intent.getBooleanExtra(
				"isFromTemplateIdSelect", isFromTemplateIdSelect);
		unit_type = SpUtils.getInstance(context).getString("unit_type", "");
		user_lever = SpUtils.getInstance(context).getString("level", "");


		excludeMimesOfProjectTask = intent
				.getStringExtra("excludeMimesOfProjectTask");

		mShowRemind = intent.getBooleanExtra("showRemind", false);

		// The defaults 5 and -1 apply when the caller does not pass these extras.
		parent_id = getIntent().getIntExtra("parent_id", 5);
		custom_id = getIntent().getIntExtra("custom_id", -1);
		template_unit_kind = getIntent().getIntExtra("template_unit_kind", -1);
		// This reads the same "level" key as user_lever above, so both fields always hold the same
		// value.
		user_level = SpUtils.getInstance(context).getString(
				"level", "");
		//如果是施工单位且当前单位是施工单位
		if (template_unit_kind == 2) {
			if (Util.isCurrentUnitIsShigongfang(context)) {
				if (template_unit_kind == 2
						&& (user_level.equals("4") || user_level.equals("1"))) {
					setRight2ResouceId(R.drawable.add_change_task);

				}
			}

		} else if (template_unit_kind == 4) {
			//如果是监理单位且当前单位是监理
			if (Util.isCurrentUnitIsJianli(context)) {
				if (template_unit_kind == 4&&(user_level.equals("4") || user_level.equals("2"))) {
					setRight2ResouceId(R.drawable.add_change_task);

				}
			}

		}




	}

	private void initData() {

		Intent intent = getIntent();
		// parent_type is both the parent_id of the list query and the template type id sent with
		// the archived-count request.
		type = intent.getStringExtra("parent_type");
		setBaseTitle(intent.getStringExtra("name"));
		ll_choose_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1314 is the request code that onActivityResult matches to handle the project
				// pick.
				Util.startToChoseProjectTask(activity, 1314,
						!Util.isEpc(activity), 1,
						new SingleCoutParamsBean(type, "", ""));
			}
		});

	}

	// 获取模板部位的数据
	private void getDatas() {
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("parent_id", type);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// project_id is left out when empty. After an EPC pick in onActivityResult it is "", so
		// the query then covers the whole project group.
		if (!TextUtils.isEmpty(project_id))
			params.addQueryStringParameter("project_id", project_id);
		params.addQueryStringParameter("getHasCustom", "1");
		String url;
		// A non-empty code switches to the module endpoint and sends the code. Without it the
		// project-group endpoint is used with kind=1.
		if (!TextUtils.isEmpty(code)) {
			params.addQueryStringParameter("code", code);
			url = ConstantUtils.getTemplateTypesOfMoudel;
		} else {
			url = ConstantUtils.getTemplateTypesOfPg;
			params.addQueryStringParameter("kind", "1");
		}
		// The count parameters are requested only when the caller passed showRemind. Every child
		// screen opened from here passes true, except in customJump, which forwards this screen's
		// own flag.
		if (mShowRemind) {
			params.addQueryStringParameter("getDocFileCount", "1");
			//数据落地
			params.addQueryStringParameter("needAllCount", "1");
		}
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.i("datacontent", msg.toString());
						loadNonet();
						Toast.makeText(DataHistoryContent.this, "获取数据失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.i("datacontent", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// getString throws JSONException when "errcode" or "msg" is absent.
							// The catch below only prints it, so loadSuccess is never reached in
							// that case.
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// The loading view is cleared before errcode is checked. A non-200
							// reply then switches to the no-network view at the else branch below.
							loadSuccess();
							if (errcode.equals("200")) {
								TemplateTypePgBean bean = JsonUtils.ToGson(msg,
										TemplateTypePgBean.class);
								// The list is rebuilt as template types followed by custom
								// folders. Item positions used by the click handlers index into
								// this combined order.
								data.clear();
								data.addAll(bean.templateTypes);
								data.addAll(bean.customList);
								//获取归档的个数
								if (ll_choose_project.getVisibility() == View.VISIBLE) {
									// The archived-file count is fetched only when the project
									// chooser is visible, which means plain browsing mode. A count
									// of 0 hides the badge rather than showing "0".
									SingleCoutParamsBean singleCoutParamsBean = new SingleCoutParamsBean(
											"", "", "");
									singleCoutParamsBean.project_id = project_id;
									singleCoutParamsBean.typeNum = 0;
									singleCoutParamsBean.templateTypeId = type;
									singleCoutParamsBean.getDocFileCount = "1";
									Util.getNumProjectArchivedStats(activity,
											singleCoutParamsBean,
											new CallBackNum() {
												@Override
												public void backNum(int num) {
													if (num == 0) {
														tv_count
																.setVisibility(View.GONE);
													} else {
														tv_count
																.setVisibility(View.VISIBLE);
														tv_count
																.setText(num
																		+ "");
													}
												}
											});
								}

								// On an empty result the adapter and click listeners are not
								// reattached. The toast asks the user to pick another folder.
								if (!Util.isListNotNull(data)) {
									Toast.makeText(
											getApplicationContext(),
											"没有资料，请选择其他目录",
											Toast.LENGTH_SHORT).show();
									loadNoData();

									return;
								} else {

									// The adapter and both listeners are recreated on every
									// successful load, including reloads after returning from a
									// child screen.
									dataHistoryAdapter = new DataHistoryAdapter(
											DataHistoryContent.this, data,
											isFromGuidang);
									lv_data_content_history
											.setAdapter(dataHistoryAdapter);
									lv_data_content_history
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												// 点击条目时的点击事件
												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, final int i,
														long id) {
													final String is_last = data
															.get(i).is_last;
													String has_custom_fold = data
															.get(i).has_custom_fold;
													final String template_type_id = data
															.get(i).template_type_id;
													final String name = data
															.get(i).name;
													// A leaf item with isSaveUnit "0" is blocked before
													// any routing. The long-click handler repeats the
													// same check.
													if ("1".equals(data.get(i).is_last)
															&& "0".equals(data
																	.get(i).isSaveUnit)) {
														ToastUtils.shortgmsg(
																context, "无权限");
														return;
													}
													// The routing rule here is: a leaf without a custom
													// folder opens a data screen, a leaf with one opens
													// the custom folder list, is_last "0" drills down
													// one level, and anything else goes to customJump.
													if ("1".equals(is_last)&&!"1".equals(has_custom_fold)) {
														// 当子数据为已点时,跳转到获取最终数据的界面

														if ("1".equals(data
																.get(i).branch_subitem)
																|| "2".equals(data
																		.get(i).branch_subitem)
																|| "3".equals(data
																		.get(i).branch_subitem)
																|| "4".equals(data
																		.get(i).branch_subitem)) {

															// branch_subitem values 1 to 4 always open the
															// sub-item screen, whatever the originated or model
															// values are.
															Intent intent = new Intent(
																	DataHistoryContent.this,
																	DataSubItemActivity.class);
															intent.putExtra(
																	"template_type_id",
																	template_type_id);
															intent.putExtra(
																	"name", name);
															intent.putExtra(
																	"pathName",
																	pathName
																			+ "/"
																			+ data.get(
																					i).name);
															intent.putExtra(
																	"project_id",
																	project_id);
															intent.putExtra(
																	"project_group_id",
																	project_group_id);
															intent.putExtra(
																	"originated",
																	data.get(i).originated);
															UtilLog.e(
																	"type",
																	template_type_id
																			+ "--"
																			+ is_last);
															// 归档
															intent.putExtra(
																	"isFromGuidang",
																	isFromGuidang);
															intent.putExtra(
																	"isFromTemplateIdSelect",
																	isFromTemplateIdSelect);
															// The remind flag is suppressed in archive mode, so
															// the sub-item screen does not request counts there.
															if (!isFromGuidang) {
																intent.putExtra(
																		"showRemind",
																		true);
															}

															intent.putExtra(
																	"excludeMimesOfProjectTask",
																	excludeMimesOfProjectTask);
															// The page mapping is: branch_subitem 1 or 4 gives
															// pageNum 3, 2 gives 1, and 3 gives 2.
															if ("1".equals(data
																	.get(i).branch_subitem)
																	|| "4".equals(data
																			.get(i).branch_subitem)) {
																intent.putExtra(
																		"pageNum",
																		3);
															} else if ("2".equals(data
																	.get(i).branch_subitem)) {
																intent.putExtra(
																		"pageNum",
																		1);
															} else if ("3".equals(data
																	.get(i).branch_subitem)) {
																intent.putExtra(
																		"pageNum",
																		2);
															}

															// Selection mode uses SELECT_LINK_FILE so the picked
															// links come back and are forwarded. Otherwise
															// TO_XUNHUAN lets an archive choice made deeper down
															// be relayed.
															if (isFromTemplateIdSelect) {
																startActivityForResult(
																		intent,
																		SELECT_LINK_FILE);
															} else {
																startActivityForResult(
																		intent,
																		TO_XUNHUAN);
															}

														} else {

															// 选择文件夹之后逻辑
															if (isFromGuidang) {

																// In archive mode a leaf folder is the answer. Its
																// id, name and extended path go back to the caller,
																// and this screen closes.
																Intent intent = new Intent();
																intent.putExtra(
																		"isFromGuidang",
																		isFromGuidang);
																intent.putExtra(
																		"template_type_name",
																		data.get(
																				i).name);
																intent.putExtra(
																		"pathName",
																		pathName
																				+ "/"
																				+ data.get(
																						i).name);
																intent.putExtra(
																		"template_type_id",
																		data.get(
																				i).template_type_id);
																setResult(
																		RESULT_OK,
																		intent);
																finish();
																return;
															}

															String originated = data
																	.get(i).originated;
															// originated "1" or "3" opens the independence data
															// screen, or the associated-data picker in selection
															// mode. "2" dispatches on model.
															if ("1"
																	.equals(originated)
																	|| "3".equals(originated)) {

																Intent intent;

																if (isFromTemplateIdSelect) {
																	intent = new Intent(
																			activity,
																			AssociatedDataActivity.class);
																} else {
																	intent = new Intent(
																			activity,
																			TaskIndependenceDataActivity.class);
																	// 资料落地
																	if (data.get(
																			i).docFileCount != null) {
																		intent.putExtra(
																				"documentMimeCount",
																				data.get(
																						i).docFileCount.documentMimeCount);
																		intent.putExtra(
																				"taskMimeCount",
																				data.get(
																						i).docFileCount.taskMimeCount);

																	}
																}
																intent.putExtra(
																		"project_id",
																		project_id);
																intent.putExtra(
																		"project_group_id",
																		project_group_id);
																intent.putExtra(
																		"template_type_id",
																		template_type_id);
																intent.putExtra(
																		"originated",
																		originated);

																intent.putExtra(
																		"name",
																		name);

																intent.putExtra(
																		"excludeMimesOfProjectTask",
																		excludeMimesOfProjectTask);
																if (isFromTemplateIdSelect) {
																	startActivityForResult(
																			intent,
																			SELECT_LINK_FILE);
																} else {
																	startActivity(intent);
																}

															} else if ("2"
																	.equals(originated)) {
																// Only the model codes listed in this chain are
																// handled. Any other model with originated "2" does
																// nothing on tap.
																String model = data
																		.get(i).model;
																if ("R01"
																		.equals(model)) {
																	String peojectgroupstr = SpUtils
																			.getInstance(
																					getApplicationContext())
																			.get("peojectgroupinfo",
																					null);
																	Intent intent1 = new Intent(
																			DataHistoryContent.this,
																			TaskAndOtherChoseTwoActivity.class);
																	intent1.putExtra(
																			"project_group_id",
																			project_group_id);
																	intent1.putExtra(
																			"projectinfo",
																			peojectgroupstr);
																	intent1.putExtra(
																			"isHistory",
																			true);
																	intent1.putExtra(
																			"project_id",
																			project_id);
																	intent1.putExtra(
																			"template_type_id",
																			template_type_id);
																	intent1.putExtra(
																			"originated",
																			originated);
																	intent1.putExtra(
																			"name",
																			name);
																	intent1.putExtra(
																			"model",
																			model);
																	intent1.putExtra(
																			"state",
																			2);
																	startActivity(intent1);

																} else if ("M01"
																		.equals(model)) {
																	Intent intent;
																	if (isFromTemplateIdSelect) {
																		intent = new Intent(
																				activity,
																				InformMeetingCheckDataActivity.class);
																	} else {
																		intent = new Intent(
																				DataHistoryContent.this,
																				InformMeetingDataActivity.class);

																	}
																	if (data
																			.get(i).docFileCount != null) {
																		intent.putExtra(
																				"documentMimeCount",
																				data.get(
																						i).docFileCount.documentMimeCount);
																		intent.putExtra(
																				"taskMimeCount",
																				data.get(
																						i).docFileCount.taskMimeCount);

																	}
																	intent.putExtra(
																			"project_id",
																			project_id);
																	intent.putExtra(
																			"project_group_id",
																			project_group_id);
																	intent.putExtra(
																			"template_type_id",
																			template_type_id);

																	intent.putExtra(
																			"taskmodle",
																			model);
																	// "is_meeting" is "1" for the meeting model and "2"
																	// for the N01 to N05 notice models. Only the meeting
																	// branch also sends "meeting_name".
																	intent.putExtra(
																			"is_meeting",
																			"1");
																	intent.putExtra(
																			"name",
																			name);
																	intent.putExtra(
																			"meeting_name",
																			"会议资料");
																	if (isFromTemplateIdSelect) {

																		startActivityForResult(
																				intent,
																				SELECT_LINK_FILE);
																	} else {
																		startActivity(intent);

																	}

																} else if ("L01"
																		.equals(model)) {
																	Intent intent1 = new Intent(
																			DataHistoryContent.this,
																			TaskAndOtherChoseTwoActivity.class);
																	intent1.putExtra(
																			"project_id",
																			project_id);
																	intent1.putExtra(
																			"project_group_id",
																			project_group_id);
																	intent1.putExtra(
																			"template_type_id",
																			template_type_id);
																	intent1.putExtra(
																			"name",
																			name);
																	intent1.putExtra(
																			"originated",
																			originated);
																	intent1.putExtra(
																			"model",
																			model);
																	startActivity(intent1);

																} else if ("L02"
																		.equals(model)) {
																	Intent intent1 = new Intent(
																			context,
																			TaskAndOtherChoseTwoActivity.class);
																	intent1.putExtra(
																			"state",
																			1);
																	intent1.putExtra(
																			"project_id",
																			project_id);
																	intent1.putExtra(
																			"project_group_id",
																			project_group_id);
																	intent1.putExtra(
																			"template_type_id",
																			template_type_id);
																	intent1.putExtra(
																			"name",
																			name);
																	intent1.putExtra(
																			"originated",
																			originated);
																	intent1.putExtra(
																			"model",
																			model);
																	startActivity(intent1);

																} else if ("N01"
																		.equals(model)
																		|| "N02".equals(model)
																		|| "N03".equals(model)
																		|| "N04".equals(model)
																		|| "N05".equals(model)) {// 通知单类

																	Intent intent;
																	if (isFromTemplateIdSelect) {
																		intent = new Intent(
																				activity,
																				InformMeetingCheckDataActivity.class);
																	} else {
																		intent = new Intent(
																				DataHistoryContent.this,
																				InformMeetingDataActivity.class);

																	}
																	if (data
																			.get(i).docFileCount != null) {
																		intent.putExtra(
																				"documentMimeCount",
																				data.get(
																						i).docFileCount.documentMimeCount);
																		intent.putExtra(
																				"taskMimeCount",
																				data.get(
																						i).docFileCount.taskMimeCount);

																	}
																	intent.putExtra(
																			"taskmodle",
																			model);
																	intent.putExtra(
																			"project_id",
																			project_id);
																	intent.putExtra(
																			"project_group_id",
																			project_group_id);
																	intent.putExtra(
																			"template_type_id",
																			template_type_id);

																	intent.putExtra(
																			"is_meeting",
																			"2"
																			);
																	intent.putExtra(
																			"name",
																			name);

																	if (isFromTemplateIdSelect) {
																		startActivityForResult(
																				intent,
																				SELECT_LINK_FILE);
																	} else {
																		startActivity(intent);
																	}
																} else if ("S01"
																		.equals(model)) {

																	Intent intent3 = new Intent(
																			DataHistoryContent.this,
																			Schedules.class);
																	intent3.putExtra(
																			"isHistory",
																			true);
																	intent3.putExtra(
																			"project_id",
																			project_id);
																	intent3.putExtra(
																			"project_group_id",
																			project_group_id);
																	intent3.putExtra(
																			"template_type_id",
																			template_type_id);
																	intent3.putExtra(
																			"originated",
																			originated);
																	// The item's template_unit_kind must be a decimal
																	// string here. Integer.parseInt throws on null,
																	// empty or non-numeric text.
																	intent3.putExtra(
																			"template_unit_kind",
																			Integer.parseInt(data
																					.get(i).template_unit_kind));
																	intent3.putExtra(
																			"name",
																			name);
																	intent3.putExtra(
																			"floorId",
																			project_id);
																	startActivity(intent3);
																}
															}
														}
													} else if ("1".equals(is_last)&&"1".equals(has_custom_fold)) {

														// A leaf with a custom folder opens the custom
														// folder list, rooted at this item's
														// template_type_id and custom_id. Both must parse as
														// integers.
														Intent intent = new Intent(
																context,
																DiyGDFolderListActivity.class);
														FolderBean folderBean = new FolderBean();
														folderBean.originated = data
																.get(i).originated;
														folderBean.name = data
																.get(i).name;
														folderBean.template_type_id = Integer
																.parseInt(data
																		.get(i).template_type_id);
														folderBean.model = data
																.get(i).model;
														folderBean.template_unit_kind = data
																.get(i).template_unit_kind + "";

														folderBean.custom_name = data
																.get(i).custom_name;
														// -1 marks the folder bean as the template root
														// rather than a specific custom folder.
														folderBean.custom_id = -1;
														intent.putExtra(
																"parent_id",
																Integer.parseInt(data
																		.get(i).template_type_id));
														intent.putExtra(
																"custom_id",
																Integer.parseInt(data
																		.get(i).custom_id));
														intent.putExtra("title",
																data.get(i).name);
														intent.putExtra(
																"pathName",
																pathName
																		+ "/"
																		+ data.get(
																				i).name);
														if (!StringUtil
																.isNullOrEmpty(data
																		.get(i).template_unit_kind)) {
															intent.putExtra(
																	"template_unit_kind",
																	Util.parseInt(data
																			.get(i).template_unit_kind));
														}
														intent.putExtra(
																"project_id",
																project_id);
														intent.putExtra(
																"isFromGuidang",
																isFromGuidang);
														intent.putExtra(
																"isFromTemplateIdSelect",
																isFromTemplateIdSelect);
														intent.putExtra(
																"FolderBean",
																folderBean);
														intent.putExtra(
																"showRemind",
																true);
														// Request code 888 relays an archive choice,
														// SELECT_LINK_FILE relays links, and 666 makes
														// onActivityResult reload this list whatever the
														// result code.
														if (isFromGuidang) {
															startActivityForResult(
																	intent, 888);
														} else if (isFromTemplateIdSelect) {
															startActivityForResult(
																	intent,
																	SELECT_LINK_FILE);
														} else {
															startActivityForResult(
																	intent, 666);
														}

													} else if ("0"
															.equals(is_last)) {

														// 非末级目录，进入下一级
														Intent intent = new Intent(
																DataHistoryContent.this,
																DataHistoryContent.class);
														// The child level is loaded with this item's
														// template_type_id as its parent_type. All mode
														// flags are copied so behaviour stays the same down
														// the tree.
														intent.putExtra(
																"parent_type",
																template_type_id);
														intent.putExtra("name",
																name);
														intent.putExtra(
																"pathName",
																pathName + "/"
																		+ name);
														intent.putExtra(
																"project_id",
																project_id);
														intent.putExtra(
																"project_group_id",
																project_group_id);

														// 归档
														intent.putExtra(
																"isFromGuidang",
																isFromGuidang);

														intent.putExtra(
																"excludeMimesOfProjectTask",
																excludeMimesOfProjectTask);

														intent.putExtra(
																"isFromTemplateIdSelect",
																isFromTemplateIdSelect);
														// template_unit_kind is forwarded only when present.
														// Otherwise the child keeps its default of -1, and
														// fetchIntent then shows no add button.
														if (!StringUtil
																.isNullOrEmpty(data
																		.get(i).template_unit_kind)) {
															intent.putExtra(
																	"template_unit_kind",
																	Util.parseInt(data
																			.get(i).template_unit_kind));
														}
														intent.putExtra(
																"showRemind",
																true);

														if (isFromTemplateIdSelect) {
															startActivityForResult(
																	intent,
																	SELECT_LINK_FILE);
														} else {
															startActivityForResult(
																	intent,
																	TO_XUNHUAN);
														}
													} else {
														// 当判断子数据为none时，或者为自定义数据
														customJump(data, i);
													}
												}

											});

									lv_data_content_history
											.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
												@Override
												public boolean onItemLongClick(
														AdapterView<?> parent,
														View view,
														int position, long id) {

													// Returning false in selection mode leaves the long
													// press unconsumed, so no folder editing is offered
													// while picking links.
													if (isFromTemplateIdSelect) {
														return false;
													}
													if ("1"
															.equals(data
																	.get(position).is_last)
															&& "0".equals(data
																	.get(position).isSaveUnit)) {
														ToastUtils.shortgmsg(
																context, "无权限");
														return true;
													}
													String is_last = data
															.get(position).is_last;
													String template_type_id = data
															.get(position).template_type_id;
													String name = data
															.get(position).name;
													String template_unit_kind = data
															.get(position).template_unit_kind;
													String originated = data
															.get(position).originated;

													// Folders under originated "2" modules and under
													// branch_subitem 1 to 4 can never get custom
													// folders.
													if ("2"
															.equals(originated)) {
														ToastUtils
																.shortgmsg(
																		context,
																		"该模块不能创建自定义文件夹");
														return true;
													}

													if ("1".equals(data.get(
															position).branch_subitem)
															|| "2".equals(data
																	.get(position).branch_subitem)
															|| "3".equals(data
																	.get(position).branch_subitem)
															|| "4".equals(data
																	.get(position).branch_subitem)) {
														ToastUtils.shortgmsg(
																context,
																"该目录不可创建");
														return true;
													}
													// Creation needs a matching unit type and level.
													// Unit kind "4" requires the current unit to be a
													// supervision unit with level "4" or "2". Unit kind
													// "2" requires a construction unit with level "1" or
													// "4".
													if ("4"
															.equals(template_unit_kind)
															&& Util.isCurrentUnitIsJianli(context)) {

														if (user_lever
																.equals("4")
																|| user_lever
																.equals("2")) {
															// Without a custom_name the item is still a template
															// folder, so a new custom folder is offered under
															// it. An item that already has one gets the settings
															// pop-up instead.
															if (TextUtils
																	.isEmpty(data
																			.get(position).custom_name)) {
																new AddDiyFolderDialog(
																		context,
																		data.get(
																				position).template_type_id,
																		data.get(
																				position).custom_id,
																		"",
																		"", 1)
																		.show();
															} else {
																TemplateTypePgBean.TemplateTypeBean template_type = data
																		.get(position);
																// && binds tighter than ||, so the null check guards
																// total. isShow is true for a level "4" user when
																// the folder has no files or no sub-folders.
																// Example: total 3, has_custom_fold "0", level "4"
																// gives true. total 0 with level "2" gives false.
																boolean isShow = (template_type.docFileCount != null && template_type.docFileCount.total <= 0 || Integer
																		.valueOf(template_type.has_custom_fold) == 0)
																		&& user_level
																		.equals("4");
																DiyFolderSetPop pop = new DiyFolderSetPop(
																		activity,
																		Integer.valueOf(template_type.template_type_id),
																		Integer.valueOf(template_type.custom_id),
																		template_type.custom_name,
																		custom_id
																				+ "",
																		isShow,
																		true);
																pop.setType(1);
																pop.showAtLocation(
																		ll_main,
																		Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
																		0, 0);
															}
														} else {
															ToastUtils
																	.shortgmsg(
																			context,
																			"无创建权限");
														}

													} else if ("2"
															.equals(template_unit_kind)
															&& Util.isCurrentUnitIsShigongfang(context)) {

														if (user_lever
																.equals("1")
																|| user_lever
																.equals("4")) {
															if (TextUtils
																	.isEmpty(data
																			.get(position).custom_name)) {
																new AddDiyFolderDialog(
																		context,
																		data.get(
																				position).template_type_id,
																		data.get(
																				position).custom_id,
																		"",
																		"", 1)
																		.show();
															} else {
																TemplateTypePgBean.TemplateTypeBean template_type = data
																		.get(position);
																boolean isShow = (template_type.docFileCount != null && template_type.docFileCount.total <= 0 || Integer
																		.valueOf(template_type.has_custom_fold) == 0)
																		&& user_level
																		.equals("4");
																DiyFolderSetPop pop = new DiyFolderSetPop(
																		activity,
																		Integer.valueOf(template_type.template_type_id),
																		Integer.valueOf(template_type.custom_id),
																		template_type.custom_name,
																		custom_id
																				+ "",
																		isShow,
																		true);
																pop.setType(1);
																pop.showAtLocation(
																		ll_main,
																		Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
																		0, 0);
															}
														} else {
															ToastUtils
																	.shortgmsg(
																			context,
																			"无创建权限");
														}

													} else {
														ToastUtils.shortgmsg(
																context,
																"无创建权限");
													}

													// Every permission branch consumes the long press so
													// the item click does not also fire.
													return true;

												}
											});
								}
							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}

					}
				});

	}

	/**
	 * Handles items that are neither plain leaves nor plain directories, such as custom folders
	 * and "all data" entries. The value of fold_kind decides the target screen.
	 */
	private void customJump(List<TemplateTypePgBean.TemplateTypeBean> data,
			int i) {
		// has_custom_fold must be a decimal string. Integer.parseInt throws on null or non-numeric
		// text.
		int has_custom_fold = Integer.parseInt(data.get(i).has_custom_fold);
		String template_type_id = data.get(i).template_type_id + "";

		String name = data.get(i).name + "";
		String originated = data.get(i).originated;

		// A custom folder that has sub-folders (fold_kind "0") opens the folder list instead of a
		// data screen.
		if (has_custom_fold == 1 && "0".equals(data.get(i).fold_kind)) {
			FolderBean folderBean = new FolderBean();
			folderBean.originated = data.get(i).originated;
			folderBean.name = data.get(i).name;
			folderBean.template_type_id = Integer.parseInt(data.get(i).template_type_id);
			folderBean.model = data.get(i).model;
			folderBean.template_unit_kind = data.get(i).template_unit_kind;

			folderBean.custom_name = data.get(i).custom_name;
			folderBean.custom_id = Integer.parseInt(data.get(i).custom_id);
			// Kept so that an archive choice coming back through TO_XUNHUAN can be prefixed with
			// this folder's name.
			jumpName = data.get(i).custom_name;
			Intent intent = new Intent(context, DiyGDFolderListActivity.class);
			intent.putExtra("parent_id",
					Integer.parseInt(data.get(i).template_type_id));
			intent.putExtra("custom_id",
					Integer.parseInt(data.get(i).custom_id));
			intent.putExtra("title", data.get(i).custom_name);
			intent.putExtra("pathName",
					pathName + "/" + data.get(i).custom_name);
			if (!StringUtil
					.isNullOrEmpty(data.get(i).template_unit_kind)) {
				intent.putExtra(
						"template_unit_kind",
						Util.parseInt(data.get(i).template_unit_kind));
			}

			intent.putExtra("project_id", project_id);
			intent.putExtra("isFromGuidang", isFromGuidang);
			intent.putExtra("showRemind", mShowRemind);
			intent.putExtra("FolderBean", folderBean);
			intent.putExtra("excludeMimesOfProjectTask",
					excludeMimesOfProjectTask);
			intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
			if (isFromGuidang) {
				startActivityForResult(intent, 888);
			} else if (isFromTemplateIdSelect) {
				startActivityForResult(intent, SELECT_LINK_FILE);
			} else {
				startActivityForResult(intent, 666);
			}
		} else {
			if (isFromGuidang) {
				// fold_kind "-1" returns the whole folder with isAll=true. The path stays at this
				// level and is not extended by the custom name.
				if ("-1".equals(data.get(i).fold_kind)) {
					Intent intent = new Intent();
					intent.putExtra("isFromGuidang", isFromGuidang);
					intent.putExtra("template_type_name",
							data.get(i).custom_name);
					intent.putExtra("template_type_id",
							data.get(i).template_type_id + "");
					intent.putExtra("custom_id", data.get(i).custom_id + "");
					intent.putExtra("isAll", true);
					intent.putExtra("pathName", pathName);
					setResult(RESULT_OK, intent);
					finish();
					return;
				} else {
					Intent intent = new Intent();
					intent.putExtra("isFromGuidang", isFromGuidang);
					intent.putExtra("template_type_name", data.get(i).name);
					intent.putExtra("template_type_id",
							data.get(i).template_type_id + "");
					intent.putExtra("custom_name", data.get(i).custom_name + "");
					intent.putExtra("custom_id", data.get(i).custom_id + "");
					intent.putExtra("pathName",
							pathName + "/" + data.get(i).custom_name);
					setResult(RESULT_OK, intent);
					finish();
					return;
				}

			}
			originated = data.get(i).originated;
			Intent intent;
			// fold_kind "-1" and "-2" both open the data screen. Only "-1" sets all_data to 1.
			if ("-1".equals(data.get(i).fold_kind) || "-2".equals(data.get(i).fold_kind)) {

				// 选择文件夹之后逻辑

				if (isFromTemplateIdSelect) {
					intent = new Intent(this, AssociatedDataActivity.class);
				} else {
					intent = new Intent(this,
							TaskIndependenceDataActivity.class);
					// 资料落地
					if (data.get(i).docFileCount != null) {
						intent.putExtra("documentMimeCount",
								data.get(i).docFileCount.documentMimeCount);
						intent.putExtra("taskMimeCount",
								data.get(i).docFileCount.taskMimeCount);

					}

				}
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("template_type_id", data.get(i).template_type_id
						+ "");
				if(TextUtils.isEmpty(originated)){
					intent.putExtra("originated", "1");
				}

				String customName = data.get(i).custom_name + "";
				if (!data.get(i).custom_id.equals("-1")) {
					customName = data.get(i).custom_name;
				}
				intent.putExtra("name", customName);

				intent.putExtra("model", data.get(i).model);
				UtilLog.e("测试model", "model:" + data.get(i).model);
				intent.putExtra("parent_custom_id", data.get(i).custom_id);
				intent.putExtra("template_unit_kind",
						data.get(i).template_unit_kind);
				if ("-1".equals(data.get(i).fold_kind)) {
					intent.putExtra("all_data", 1);
				} else {
					intent.putExtra("all_data", 0);
				}



				if (isFromTemplateIdSelect) {
					intent.putExtra("excludeMimesOfProjectTask",
							excludeMimesOfProjectTask);
					startActivityForResult(intent, SELECT_LINK_FILE);
				} else {
					startActivity(intent);
				}
				// Returning here keeps these entries out of the originated-based routing below.
				return;
			}


			if ("1".equals(originated) || "3".equals(originated)) {
				// 选择文件夹之后逻辑

				if (isFromTemplateIdSelect) {
					intent = new Intent(this, AssociatedDataActivity.class);
				} else {
					intent = new Intent(this,
							TaskIndependenceDataActivity.class);
					// 资料落地
					if (data.get(i).docFileCount != null) {
						intent.putExtra("documentMimeCount",
								data.get(i).docFileCount.documentMimeCount);
						intent.putExtra("taskMimeCount",
								data.get(i).docFileCount.taskMimeCount);

					}

				}
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("template_type_id", template_type_id + "");
				intent.putExtra("originated", originated);
				intent.putExtra("name", data.get(i).custom_name);
				intent.putExtra("model", data.get(i).model);
				intent.putExtra("parent_custom_id", data.get(i).custom_id);
				intent.putExtra("template_unit_kind",
						data.get(i).template_unit_kind);
				intent.putExtra("all_data", 1);

				if (isFromTemplateIdSelect) {
					intent.putExtra("excludeMimesOfProjectTask",
							excludeMimesOfProjectTask);
					startActivityForResult(intent, SELECT_LINK_FILE);
				} else {
					startActivity(intent);
				}
			} else if ("2".equals(originated)) {
				String model = data.get(i).model;
				if (model.equals("R01")) {
					String peojectgroupstr = SpUtils.getInstance(
							getApplicationContext()).get("peojectgroupinfo",
							null);
					intent = new Intent(this, TaskAndOtherChoseTwoActivity.class);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("projectinfo", peojectgroupstr);
					intent.putExtra("isHistory", true);
					intent.putExtra("project_id", project_id);
					intent.putExtra("template_type_id", template_type_id);
					intent.putExtra("originated", originated);
					intent.putExtra("name", name);
					intent.putExtra("model", model);
					intent.putExtra("state", 2);
					startActivity(intent);

				} else if (model.equals("M01")) {

					// Unlike the item click handler, this meeting branch opens the plain meeting
					// screen even in selection mode.
					intent = new Intent(this, InformMeetingDataActivity.class);

					if (data.get(i).docFileCount != null) {
						intent.putExtra("documentMimeCount",
								data.get(i).docFileCount.documentMimeCount);
						intent.putExtra("taskMimeCount", data.get(i).docFileCount.taskMimeCount);

					}

					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("template_type_id", template_type_id);

					intent.putExtra("taskmodle", model);
					intent.putExtra("is_meeting", "1");
					intent.putExtra("name", name);
					intent.putExtra("meeting_name", "会议资料");
					intent.putExtra("model", data.get(i).model);
					intent.putExtra("parent_custom_id", data.get(i).custom_id);
					intent.putExtra("template_unit_kind",
							data.get(i).template_unit_kind);
					intent.putExtra("all_data", 1);
					startActivity(intent);

				} else if (model.equals("L01")) {
					intent = new Intent(this, TaskAndOtherChoseTwoActivity.class);
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("template_type_id", template_type_id);
					intent.putExtra("name", name);
					intent.putExtra("originated", originated);
					intent.putExtra("model", data.get(i).model);
					intent.putExtra("parent_custom_id", data.get(i).custom_id);
					intent.putExtra("template_unit_kind",
							data.get(i).template_unit_kind);
					if ("-1".equals(data.get(i).fold_kind)) {
						intent.putExtra("all_data", 1);
					} else {
						intent.putExtra("all_data", 0);
					}
					startActivity(intent);

				} else if ("L02".equals(model)) {
					intent = new Intent(context, TaskAndOtherChoseTwoActivity.class);
					intent.putExtra("state", 1);
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("template_type_id", template_type_id);
					intent.putExtra("name", name);
					intent.putExtra("originated", originated);
					intent.putExtra("model", data.get(i).model);
					intent.putExtra("parent_custom_id", data.get(i).custom_id);
					intent.putExtra("template_unit_kind",
							data.get(i).template_unit_kind);
					if ("-1".equals(data.get(i).fold_kind)) {
						intent.putExtra("all_data", 1);
					} else {
						intent.putExtra("all_data", 0);
					}
					startActivity(intent);

				} else if (model.equals("N01") || model.equals("N02")
						|| model.equals("N03") || model.equals("N04")
						|| model.equals("N05")) {// 通知单类
					intent = new Intent(this, InformMeetingDataActivity.class);

					if (data.get(i).docFileCount != null) {
						intent.putExtra("documentMimeCount",
								data.get(i).docFileCount.documentMimeCount);
						intent.putExtra("taskMimeCount", data.get(i).docFileCount.taskMimeCount);

					}
					intent.putExtra("taskmodle", model);
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("template_type_id", template_type_id);
					intent.putExtra("is_meeting", "2"
					);

					intent.putExtra("name", name);
					intent.putExtra("model", data.get(i).model);
					intent.putExtra("parent_custom_id", data.get(i).custom_id);
					intent.putExtra("template_unit_kind",
							data.get(i).template_unit_kind);
					intent.putExtra("all_data", 1);

					startActivity(intent);

				} else if ("S01".equals(model)) {

					intent = new Intent(this, Schedules.class);
					intent.putExtra("isHistory", true);
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("template_type_id", template_type_id);
					intent.putExtra("originated", originated);
					intent.putExtra("name", name);
					intent.putExtra("floorId", project_id);
					startActivity(intent);
				}
			}

		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// 重新获取模板部位的数据
		getDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only archive results are relayed from a drilled-down level. Other OK results from
		// TO_XUNHUAN are ignored.
		if (requestCode == TO_XUNHUAN && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			// The mode flag is taken from the returned data, which overwrites this screen's own
			// value.
			isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
			if (isFromGuidang) {
				boolean isAll = data.getBooleanExtra("isAll", false);
				String custom_name = data.getStringExtra("custom_name");
				// The folder name opened in customJump is prepended. For example, jumpName "A" and
				// a returned custom_name "B" give "A-B". For an isAll result with no custom_name,
				// jumpName alone is used.
				if (jumpName != null && !TextUtils.isEmpty(jumpName) && !isAll) {
					data.putExtra(
							"custom_name",
							jumpName + "-"
									+ data.getStringExtra("custom_name"));
				} else if (isAll) {
					if (custom_name != null && !custom_name.isEmpty()) {
						data.putExtra("custom_name", jumpName + "-"
								+ data.getStringExtra("custom_name"));
					} else {
						data.putExtra("custom_name", jumpName);
					}
				}
				setResult(RESULT_OK, data);
				finish();
			}

		} else if (requestCode == 666) {
			// Request code 666 reloads on any result, so edits made in the custom folder list show
			// up here.
			refresh();
		} else if (requestCode == 888 && resultCode == RESULT_OK) {
			// 从 DiyGDFolderListActivity 处返回的值
			isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
			if (isFromGuidang) {
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK) {
			// The picked links are copied into a new intent and passed up. Each nested level
			// repeats this until the original caller receives them.
			ArrayList list = new ArrayList<>();
			list.addAll((ArrayList) data
					.getSerializableExtra("LinkMimes"));

			Intent intent = new Intent();
			intent.putExtra("LinkMimes", list);
			setResult(RESULT_OK, intent);
			finish();
		    } else if(requestCode==1314 && resultCode == RESULT_OK){
			//选择项目
			boolean isEpc =data.getBooleanExtra("isProject",false);
			String project_name = data.getStringExtra("name");
			MonomerlistResponseEntity.MsgBean.ProjectsBean projectsBean = (MonomerlistResponseEntity.MsgBean.ProjectsBean) data
					.getSerializableExtra("projectsBean");
			// For an EPC pick project_id becomes "", so getDatas omits it and queries at group
			// level.
			if(isEpc){
				project_id ="";
			}else {
				project_id =  data.getStringExtra("id");
			}
			// These keys are shared with onResume and with onCreate's project name label, so other
			// screens' picks are seen here too.
			SpUtils.getInstance(getApplicationContext()).save("project_id_jgys",project_id);
			SpUtils.getInstance(getApplicationContext()).save("project_name_jgys",project_name);
			tv_project_name.setText(project_name);
			getDatas();

		}
	}

	public void refresh() {
		getDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String mProjectId =SpUtils.getInstance(context).getString("project_id_jgys","");
		// Reloads when the project stored in preferences differs from this screen's project. This
		// also fires on the first resume after onCreate if the intent's project_id differs from
		// the stored one.
		if(project_id !=null && !mProjectId.equals(project_id) && ll_choose_project.getVisibility() == View.VISIBLE){
			//如果项目id与选择的项目不统一
			project_id = mProjectId;
			tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys",""));
			getDatas();
		}
	}
}
