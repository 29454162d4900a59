package com.mellania.ejianli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseViewHolder;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.CacheTaskData;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MarkTaskDataBean.Msg;
import com.mellania.ejianli.bean.MarkTaskDataBean.Msg.Tasks;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.JianliBaoyanExcuteActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExcutedRunningActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanRejectActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//未完成的任务列表
public class MarkTaskListActivity extends BaseActivity {
	private ListView lv;
	String markId, moduleId, title;
	public List<Tasks> tasks = new ArrayList<Tasks>();
	public Adapter adapter;
	Dialog dialog;
	private String userId;
	private RelativeLayout rl_content;
	private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
	private String all = "1";
	private Drawable drawableLeft;
	private int unit_type;
	private Dialog selectDialog;
	private String share_project_task_id;

	private static final int GET_SHARE_PEOPLE = 9;
	private String project_task_id_share;// 分享任务的时候，转发任务的id
	private String task_name_share;// 分享的任务内容
	private String car_title_share;// 分享任务内容的名称
	private String car_type_share;// 分享的任务类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		lv = (ListView) findViewById(R.id.lv_base_listview);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		fetchIntent();
		initSet();
		setBaseTitle(title);
		bindListener();
		getData();
	}

	/**
	 * 根据模块ID决定点击事件
	 */
	private void bindListener() {
		// moduleId must be non-null, because a switch on a null String throws
		// NullPointerException. Modules 1 and 30 are tasks, 3, 14 and 39 are notices, 2 is
		// supervision notices and 29 is construction inspection. Any other id gets no click
		// handler.
		switch (moduleId) {
			case "1":
			case "30":
				bindListenerTask();
				break;
			case "3":
			case "14":
			case "39":
				bindListenerZGTZ();
				break;
			case "2":
				bindListenerJLTZ();
				break;
			case "29"://施工报验申请
				bindListenerSGBY();
				break;
		}
		redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {

			@Override
			public void onIsCreateRewordOrder(String flag, String msg) {
				UtilLog.e("tag", "走过创建");
				// flag must be a numeric string, and 1 means a reward order may be created. The
				// pending share task id is cleared because the user is back on this page.
				if (1 == Integer.parseInt(flag)) {
					UtilLog.e("tag", "可以创建");
					redPaperUtil.context = context;
					redPaperUtil.showRedPaperPW(context, rl_content);
					share_project_task_id = null;//回到了当前页面,重置任务的id
				}
			}
		});

	}

	/**
	 * 通知
	 */
	private void bindListenerJLTZ() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tasks mTasks = tasks.get(position);
				int noticeType = Util.parseInt(mTasks.notice_type);
				Intent intent = new Intent(activity, ZonjianInformDetailsActivity.class);
				intent.putExtra("informType", noticeType);
				intent.putExtra("notice_id", mTasks.notice_id);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 通知
	 */
	private void bindListenerZGTZ() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tasks task = tasks.get(position);
				// Only module 14 reaches this branch. It opens details with type 1 for status -2,
				// 2 or 3, and type 2 otherwise. Modules 3 and 39 pass notice_type 0 and 2 instead.
				if (!"3".equals(moduleId) && !"39".equals(moduleId)) {
					Intent intent = new Intent(activity, InformDetailsActivity.class);
					intent.putExtra("extraNoticeId", "" + task.extra_notice_id);
					intent.putExtra("status", task.status);
					if (("" + task.status).equals("-2") || ("" + task.status).equals("2") || ("" + task.status).equals("3")) {
						intent.putExtra("type", 1);
					} else {
						intent.putExtra("type", 2);
					}

					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, InformDetailsActivity.class);
					intent.putExtra("extraNoticeId", "" + task.extra_notice_id);
					intent.putExtra("status", task.status);
					if ("3".equals(moduleId)) {
						intent.putExtra("notice_type", 0);
					} else if ("39".equals(moduleId)) {
						intent.putExtra("notice_type", 2);
					}
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 施工报验
	 */
	private void bindListenerSGBY() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Tasks task = tasks.get(position);
				int condition = task.condition;
				jumpPosition = position;

				// unit_type 4 is the construction side, and the task's condition picks the screen.
				// Conditions 2 and 3 open the same execute screen. Any condition not listed falls
				// through to the details screen with the condition passed along.
				if (unit_type == 4) {// 施工方
					if (condition == 0) {
						sendDaibaoyanPrompt(task.project_task_id, task.name);
					} else if (condition == 1) {
						List<String> menuLstUp = new ArrayList<>();
						menuLstUp.add("查看报验详情");
						menuLstUp.add("发送提示");
						selectDialog = Util.createSelectDialog(context, "提示", menuLstUp,
								new DefineFile(), new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										selectDialog.dismiss();
										if (position == 0) {
											Intent intent = new Intent(context, JianliBaoyanExcuteActivity.class);
											intent.putExtra("project_task_id", task.project_task_id);
											startActivityForResult(intent, TO_DETAIL);
										} else {
											sendJianliYibaoyanPrompt(task.project_task_id, task.name);
										}
									}
								});
						selectDialog.show();
					} else if (condition == 2) {/*被驳回*/
						Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
						intent.putExtra("pageType", 0);
						intent.putExtra("userTaskId", task.user_task_id);
						intent.putExtra("project_task_id", task.project_task_id);
						startActivityForResult(intent, TO_DETAIL);
					} else if (condition == 3) {/*驳回重做*/
						Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
						intent.putExtra("pageType", 0);
						intent.putExtra("userTaskId", task.user_task_id);
						intent.putExtra("project_task_id", task.project_task_id);
						startActivityForResult(intent, TO_DETAIL);
					} else if (condition == 4) {/*待确认*/
						// level comes from preferences as a string, and a missing value makes
						// Integer.parseInt throw. Level 3 opens the execute screen without waiting
						// for a result.
						int level = Integer.parseInt(SpUtils.getInstance(context).getString("level", ""));
						if (level==3){/*如果是施工员*/
							Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
							intent.putExtra("pageType", 0);
							intent.putExtra("userTaskId", task.user_task_id);
							intent.putExtra("project_task_id", task.project_task_id);
							startActivity(intent);
						}else{
							Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
							intent.putExtra("isFromShigongbaoyan", true);
							intent.putExtra("project_task_id", task.project_task_id);
							intent.putExtra("isConfirmTask", true);/*可以确认任务*/
							intent.putExtra("isZiliaoConfirm", false);
							intent.putExtra("showLinked", true);
							startActivity(intent);
						}
					} else if (condition == 5) {/*驳回修改的资料*/
						Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
						intent.putExtra("isFromShigongbaoyan", true);
						intent.putExtra("project_task_id", task.project_task_id);
						intent.putExtra("isConfirmTask", false);
						intent.putExtra("isZiliaoConfirm", true);
						intent.putExtra("showLinked", true);
						intent.putExtra("condition", condition);
						startActivityForResult(intent, TO_DETAIL);
					} else if (condition == 7) {/*报验被驳回*/
						Intent intent = new Intent(context, ShigongbaoyanRejectActivity.class);
						intent.putExtra("isFromShigongfangYibaoyan", true);
						intent.putExtra("project_task_id", task.project_task_id);
						intent.putExtra("pageType", 1);
						startActivityForResult(intent, TO_DETAIL);
					} else {
						Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
						intent.putExtra("isFromShigongbaoyan", true);
						intent.putExtra("project_task_id", task.project_task_id);
						intent.putExtra("isConfirmTask", false);
						intent.putExtra("isZiliaoConfirm", true);
						intent.putExtra("showLinked", true);
						intent.putExtra("condition", condition);
						startActivityForResult(intent, TO_DETAIL);
					}
				} else {
					// For other units, conditions 1, 2 and 7 pass pageType 1 while all is "1", and
					// 0 otherwise.
					if (condition == 1) {
						Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
						intent.putExtra("project_task_id", task.project_task_id);
						if ("1".equals(all)) {// 已完成
							intent.putExtra("pageType", 1);
						} else {// 全部
							intent.putExtra("pageType", 0);
						}
						startActivityForResult(intent, TO_DETAIL);
					} else if (condition == 2) {
						if (unit_type == 3 || unit_type == 2) {

							List<String> menuLstUp = new ArrayList<>();
							menuLstUp.add("查看报验详情");
							menuLstUp.add("发送提示");
							selectDialog = Util.createSelectDialog(context, "提示", menuLstUp,
									new DefineFile(), new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											selectDialog.dismiss();
											if (position == 0) {
												Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
												intent.putExtra("isFromShigongfangYibaoyan", true);
												intent.putExtra("project_task_id", task.project_task_id);
												if ("1".equals(all)) {// 已完成
													intent.putExtra("pageType", 1);
												} else {// 全部
													intent.putExtra("pageType", 0);
												}
												startActivityForResult(intent, TO_DETAIL);
											} else {
												sendShigongfagnYibaoyanPrompt(task.project_task_id, task.name);
											}
										}
									});
							selectDialog.show();
						} else {
							Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
							intent.putExtra("isFromShigongfangYibaoyan", true);
							intent.putExtra("project_task_id", task.project_task_id);
							if ("1".equals(all)) {// 已完成
								intent.putExtra("pageType", 1);
							} else {// 全部
								intent.putExtra("pageType", 0);
							}
							startActivityForResult(intent, TO_DETAIL);
						}

					} else if (condition == 3) {
						Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
						intent.putExtra("isFromShigongbaoyan", true);
						intent.putExtra("project_task_id", task.project_task_id);
						intent.putExtra("isConfirmTask", false);/*不可以确认任务*/
						intent.putExtra("isZiliaoConfirm", false);/*不是从资料申请进入*/
						intent.putExtra("isExsitEcuteContent", true);
						intent.putExtra("showLinked", true);
						startActivity(intent);
					} else if (condition == 6) {
						// This local re-reads unit_type from preferences and shadows the field.
						// Only unit types 2 and 3 get the menu; other types get no response for
						// condition 6.
						int unit_type = Integer.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));

						if (unit_type == 3 || unit_type == 2) {
							List<String> menuLstUp = new ArrayList<>();
							menuLstUp.add("开始报验此任务？(开始后将任务分配给你)");
							menuLstUp.add("发送提示");
							selectDialog = Util.createSelectDialog(context, "提示", menuLstUp, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
									selectDialog.dismiss();
									if (index == 0) {
										Util.showDialog(context, "开始执行此任务?", "取消", "执行", null, new DialogButtonOnClickListener() {
											@Override
											public void onClick(View v) {
												// Starting inspection waits for a location and then
												// calls createBaoyan with isJianLifang false, so
												// inspect_finish is sent as "0".
												getLocationOperateSGBY("2", task.project_task_id, false, position);
											}
										});
									} else {
										sendDaibaoyanPrompt(task.project_task_id, task.name);
									}
								}
							});

							selectDialog.show();
						}

					} else if (condition == 7) {/*报验方被驳回的状态*/
						Intent intent = new Intent(context, ShigongbaoyanRejectActivity.class);
						intent.putExtra("isFromShigongfangYibaoyan", true);
						intent.putExtra("project_task_id", task.project_task_id);
						if ("1".equals(all)) {// 已完成
							intent.putExtra("pageType", 1);
						} else {// 全部
							intent.putExtra("pageType", 0);
						}
						startActivityForResult(intent, TO_DETAIL);
					} else {
						Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
						intent.putExtra("isFromShigongbaoyan", true);
						intent.putExtra("project_task_id", task.project_task_id);
						intent.putExtra("isConfirmTask", false);
						intent.putExtra("isZiliaoConfirm", false);
						intent.putExtra("showLinked", true);
						startActivityForResult(intent, TO_DETAIL);

					}
				}

			}
		});
	}

	/**
	 * 施工方已报验任务分享
	 */

	private void sendShigongfagnYibaoyanPrompt(String project_task_id_share, String task_name_share) {
		Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
		// The share details are kept in fields because the picker result comes back later in
		// onActivityResult, where they fill the ShareDetail screen. The car type is 14 here, 15
		// for the supervision prompt and 13 for the pending prompt.
		this.project_task_id_share = project_task_id_share;
		this.task_name_share = task_name_share;
		car_type_share = "14";
		car_title_share = "已报验施工报验详情";
		intent.putExtra("unitKinds", "4");
		intent.putExtra("title_name", "选择人员");
		startActivityForResult(intent, GET_SHARE_PEOPLE);
	}

	/**
	 * 监理方已报验任务分享
	 */

	private void sendJianliYibaoyanPrompt(String project_task_id_share, String task_name_share) {
		Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
		this.project_task_id_share = project_task_id_share;
		this.task_name_share = task_name_share;
		car_type_share = "15";
		car_title_share = "已报验施工报验详情";
		intent.putExtra("unitKinds", "4");
		intent.putExtra("title_name", "选择人员");
		startActivityForResult(intent, GET_SHARE_PEOPLE);
	}

	/**
	 * 施工方待报验任务分享
	 */

	private void sendDaibaoyanPrompt(String project_task_id_share, String task_name_share) {
		Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
		this.project_task_id_share = project_task_id_share;
		this.task_name_share = task_name_share;
		car_title_share = "待报验施工报验详情";
		car_type_share = "13";
		// Unlike the other two prompts, this one limits the picker to levels 1 to 4 and unit kind
		// 2.
		intent.putExtra("levels", "1,2,3,4");
		intent.putExtra("unitKinds", "2");
		intent.putExtra("title_name", "选择分享转签人员");
		startActivityForResult(intent, GET_SHARE_PEOPLE);
	}

	/**
	 * 任务
	 */
	private void bindListenerTask() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tasks task = tasks.get(position);
				Intent intent;
				jumpPosition = position;
				if (Util.isCurrentUnitIsShigongfang(context)) {
					intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
				} else {
					intent = new Intent(context, ExecuteTaskActivity.class);
					intent.putExtra("from", "监理质量管理-未完成");
				}

				// Subtasks open with pageType 2 and others with 0. The row index was recorded
				// above, so a TO_EXECUTE result with canRefresh can remove this row.
				if (task.is_subtask == 1)
					intent.putExtra("pageType", 2);
				else
					intent.putExtra("pageType", 0);
				intent.putExtra("userTaskId", task.user_task_id);
				intent.putExtra("project_task_id", task.project_task_id + "");
				intent.putExtra("codeName", task.code_name);
				intent.putExtra("canDel", true);
				UtilLog.e("tag", "当前的task是不是子任务" + task.is_subtask);
				startActivityForResult(intent, TO_EXECUTE);

			}
		});
	}

	private void fetchIntent() {
		markId = getIntent().getStringExtra("markId");
		moduleId = getIntent().getStringExtra("moduleId");
		title = getIntent().getStringExtra("title");
		// unit_type is stored as a string in preferences. If it is missing, parseInt of "" throws
		// NumberFormatException during onCreate.
		unit_type = Integer.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
		userId = SpUtils.getInstance(context).getString("user_id", "");
	}

	private void initSet() {
		drawableLeft = getResources().getDrawable(R.drawable.about_code_icon);
		// Bounds are needed because the link icon is applied with setCompoundDrawables, which
		// draws nothing for a drawable without bounds.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
	}

	private void getData() {
		// The token from preferences goes in the Authorization header. The two expiry calls keep a
		// repeated load from reusing a cached response beyond a few milliseconds.
		String token = SpUtils.getInstance(context).get("token", null);
		String URL = ConstantUtils.getMarkTaskDatas;
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5);
		http.configDefaultHttpCacheExpiry(5);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("markId", markId);
		params.addQueryStringParameter("moduleId", moduleId);
		http.send(HttpRequest.HttpMethod.GET, URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "" + responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					Msg m = JsonUtils.ToGson(msg, Msg.class);
					if (errcode.equals("200")) {
						// The list and adapter are replaced only when the reply contains tasks. An
						// empty list leaves the previous rows on screen.
						if (Util.isListNotNull(m.tasks)) {
							tasks = m.tasks;
							initData();
						}
					} else {
						// On a non-200 errcode the raw msg string is shown as the toast.
						ToastUtils.show(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// onFailure does nothing, so a network failure leaves the list as it was.
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	private void initData() {
		// A new adapter is built on every successful load. It reads the activity's tasks field
		// directly, so later removals go through that same list.
		adapter = new Adapter();
		lv.setAdapter(adapter);
	}

	class Adapter extends MyBaseAdapter {
		@Override
		public View getContenView(int position, View convertView, ViewGroup parent) {
			Tasks task = tasks.get(position);
			BaseViewHolder holder;
			if (convertView == null) {
				convertView = getView1();
				holder = getHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (BaseViewHolder) convertView.getTag();
			}
			// Holder type and layout are chosen by the same moduleId cases. The casts in the
			// show...Holder methods succeed only while this switch, getHolder and getView1 list
			// the same ids.
			switch (moduleId) {
				case "1":
				case "30":
					showTaskHolder(holder, task, position);
					break;
				case "3":
				case "14":
				case "39":
					showZGTZHolder(holder, task, position);
					break;
				case "2":
					showJLTZHolder(holder, task, position);
					break;
				case "29":
					showSGBYHolder(holder, task, position);
					break;
			}

			return convertView;
		}

		/**
		 * For a moduleId outside these cases, a plain BaseViewHolder is stored and getContenView
		 * binds nothing into the row.
		 */
		private BaseViewHolder getHolder(View convertView) {
			BaseViewHolder holder = new BaseViewHolder();
			switch (moduleId) {
				case "1":
				case "30":
					holder = new TaskViewHolder(convertView);
					break;
				case "3":
				case "14":
				case "39":
					holder = new ZGTZViewHolder(convertView);
					break;
				case "2":
					holder = new JLTZViewHolder(convertView);
					break;
				case "29":
					holder = new SGBYViewHolder(convertView);
					break;
			}
			return holder;
		}

		/**
		 * The first inflate is only the fallback for an unknown moduleId. Each listed module
		 * replaces it with its own layout.
		 */
		private View getView1() {
			View view = View.inflate(activity, R.layout.item_my_task, null);
			switch (moduleId) {
				case "1":
				case "30":
					view = LayoutInflater.from(activity).inflate(R.layout.item_my_task, null);
					break;
				case "2":
					view = LayoutInflater.from(activity).inflate(R.layout.item_commission_notice, null);
					break;
				case "3":
				case "14":
				case "39":
					view = LayoutInflater.from(activity).inflate(R.layout.item_public_inform_list_new, null);
					break;
				case "29":
					view = LayoutInflater.from(activity).inflate(R.layout.item_shigong_baoyan_task, null);
					break;
			}
			return view;
		}

		/**
		 * Removes from the shared tasks list by position. That position must still match the row
		 * that was shown when the action started.
		 */
		public void remove(int position) {
			tasks.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getNum() {
			return tasks.size();
		}

	}

	class TaskViewHolder extends BaseViewHolder {
		TextView tv_content, tv_code_name, tv_finish_time, tv_sign, tv_state;
		ImageView iv_yuqi_sign, iv_cancel, iv_important;
		TextView tv_state_right, tv_sign_count, tv_operate_name, tv_sign_seal, tv_bim;

		public TaskViewHolder(View convertView) {
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
			tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time);
			tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
			tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			iv_yuqi_sign = (ImageView) convertView.findViewById(R.id.iv_yuqi_sign);
			iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);
			iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
			tv_state_right = (TextView) convertView.findViewById(R.id.tv_state_right);
			tv_sign_count = (TextView) convertView.findViewById(R.id.tv_sign_count);
			tv_operate_name = (TextView) convertView.findViewById(R.id.tv_operate_name);
			tv_sign_seal = (TextView) convertView.findViewById(R.id.tv_sign_seal);
			tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
		}
	}

	private void showTaskHolder(BaseViewHolder holder, final Tasks task, final int position) {
		TaskViewHolder h = (TaskViewHolder) holder;

		String codeName = task.code_name;
		String content = task.name; // 分项的名字
		h.tv_content.setText(content);
		h.tv_code_name.setText(codeName);

		String is_finish = task.is_finish + "";
		String manager_confirmed = task.manager_confirmed + "";
		// Unfinished and unconfirmed reads as pending execution; finished but unconfirmed reads as
		// pending confirmation. Only after those two are required_doc_status 0 and 2 checked.
		if ("0".equals(is_finish) && "0".equals(manager_confirmed)) {
			h.tv_state.setText("待执行");
			h.tv_state.setBackgroundColor(Color.parseColor("#2CBBAC"));
		} else if ("1".equals(is_finish) && "0".equals(manager_confirmed)
				) {
			h.tv_state.setText("待确认");
			h.tv_state.setBackgroundColor(Color.parseColor("#86B383"));// 待确认的时候改变颜色
		} else if ("0".equals(task.required_doc_status + "")) {//资料状态
			h.tv_state.setBackgroundColor(Color.parseColor("#86B383"));// 待确认的时候改变颜色
			h.tv_state.setText("资料更改待确认");
		} else if ("2".equals(task.required_doc_status + "")) {//有未确认的资料
			h.tv_state.setBackgroundColor(Color.parseColor("#DC7A1B"));
			h.tv_state.setText("资料欠缺");
		}

		if (task.is_finish == 0) {
			h.tv_finish_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(task.expected_end_time));
			// expected_end_time is compared against seconds since the epoch, so it holds a Unix
			// time in seconds. Integer.parseInt throws on an empty or non-numeric value and needs
			// the number to fit in an int.
			if (System.currentTimeMillis() / 1000 > Integer.parseInt(task.expected_end_time))
				h.iv_yuqi_sign.setVisibility(View.VISIBLE);
			else
				h.iv_yuqi_sign.setVisibility(View.INVISIBLE);
		} else {
			// The construction side prefers real_finish_time and falls back to finish_time; the
			// other sides below use the opposite order. Either way the label shows finish_time,
			// and the chosen value must parse as an int for the overdue mark.
			if (Util.isCurrentUnitIsShigongfang(activity)) {
				String real_finish_time;
				if (!StringUtil.isNullOrEmpty(task.real_finish_time)) {
					real_finish_time = task.real_finish_time;
				} else {
					real_finish_time = task.finish_time;
				}
				if (Integer.parseInt(real_finish_time) > Integer.parseInt(task.expected_end_time)) {
					h.iv_yuqi_sign.setVisibility(View.VISIBLE);
				} else {
					h.iv_yuqi_sign.setVisibility(View.GONE);
				}
				h.tv_finish_time.setText("完成时间:" + TimeTools.parseTimeYmd(task.finish_time));

			} else {
				h.tv_finish_time.setText("完成时间:" + TimeTools.parseTimeYmd(task.finish_time));
				String real_finish_time;
				if (!StringUtil.isNullOrEmpty(task.finish_time)) {
					real_finish_time = task.finish_time;
				} else {
					real_finish_time = task.real_finish_time;
				}
				if (Integer.parseInt(real_finish_time) > Integer.parseInt(task.expected_end_time)) {
					h.iv_yuqi_sign.setVisibility(View.VISIBLE);
				} else {
					h.iv_yuqi_sign.setVisibility(View.GONE);
				}
			}
		}
		if (Util.isCurrentUnitIsShigongfang(activity)) {
			if (task.sgf_signed_count > 0) {// 施工方已签字
				h.tv_sign.setVisibility(View.VISIBLE);
			} else {
				h.tv_sign.setVisibility(View.GONE);
			}
		} else {
			h.tv_sign.setVisibility(View.GONE);
		}
		if (task.canCancelAssign) {
			h.iv_cancel.setVisibility(View.VISIBLE);
		} else {
			h.iv_cancel.setVisibility(View.GONE);
		}

		if ("1".equals(task.important + ""))
			h.iv_important.setVisibility(View.VISIBLE);
		else
			h.iv_important.setVisibility(View.INVISIBLE);
		//1、3:正在报验	2：已报验
		int inspection_status = task.inspection_status;
		// inspection_status 1 and 3 both mean inspection in progress, and 2 means inspected. Any
		// other value hides the badge.
		if (inspection_status == 1 || inspection_status == 3) {
			h.tv_state_right.setVisibility(View.VISIBLE);
			h.tv_state_right.setText("报验中");
			h.tv_state_right.setBackgroundResource(R.drawable.state_sgby_byz);
		} else if (inspection_status == 2) {
			h.tv_state_right.setVisibility(View.VISIBLE);
			h.tv_state_right.setText("已报验");
			h.tv_state_right.setBackgroundResource(R.drawable.state_sgby_yby);
		} else {
			h.tv_state_right.setVisibility(View.GONE);
		}

		// Missing signInfo or a total of 0 hides the count. Otherwise it reads e.g. "签字:1/3" until
		// finished equals total, then shows the completed text with a red outline.
		if (task.signInfo != null && task.signInfo.signTotal != 0) {
			h.tv_sign_count.setVisibility(View.VISIBLE);
			if (task.signInfo.signFinish != task.signInfo.signTotal) {
				String signText = "签字:" + task.signInfo.signFinish + "/" + task.signInfo.signTotal;
				h.tv_sign_count.setText(Util.setTextColorPosition(2, signText));
			} else {
				h.tv_sign_count.setText(Util.setTextColorAll("签字完成", "#B93D38"));
				h.tv_sign_count.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
			}
		} else {
			h.tv_sign_count.setVisibility(View.GONE);
		}
		if (task.signInfo != null && task.signInfo.sealTotal != 0) {
			h.tv_sign_seal.setVisibility(View.VISIBLE);
			if (task.signInfo.sealFinish != task.signInfo.sealTotal) {
				String signText = "签章:" + task.signInfo.sealFinish + "/" + task.signInfo.sealTotal;
				h.tv_sign_seal.setText(Util.setTextColorPosition(2, signText));
			} else {
				h.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
				h.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
			}
		} else {
			h.tv_sign_seal.setVisibility(View.GONE);
		}
		if (Util.isListNotNull(task.curOperators)) {
			h.tv_operate_name.setVisibility(View.VISIBLE);
			String string = task.curOperators.toString();
			// List.toString wraps the elements in brackets and separates them with ", ". Cutting
			// the first and last character turns "[A, B]" into "A, B". The text shown depends on
			// each element's own toString.
			String names = string.substring(1, string.length() - 1);// 截取得到以逗号分割的字符串
			// Only the first operator's user_id picks the label. Above 0 reads as named people
			// being at work; otherwise the entry is shown as an operating party.
			if (task.curOperators.get(0).user_id > 0) {
				h.tv_operate_name.setText("当前操作人: " + names + "处理中");
			} else {
				h.tv_operate_name.setText("当前操作方: " + names);
			}
		} else {
			h.tv_operate_name.setVisibility(View.GONE);
		}
		if (task.designModelCount != null) {
			if (task.designModelCount.bim > 0) {
				h.tv_bim.setVisibility(View.VISIBLE);
			} else {
				h.tv_bim.setVisibility(View.GONE);
			}
		} else {
			h.tv_bim.setVisibility(View.GONE);
		}
		h.iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = Util.createProgressDialog(context, "正在撤销...");
				dialog.show();
				// The cancel runs only after a location fix arrives. The progress dialog opened
				// here is the field that cancelTask's callbacks close.
				getLocationOperate("1", task.project_task_id + "", position, task.user_task_id);
			}
		});
	}

	private void getLocationOperate(String type, String project_task_id, int position, String user_task_id) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double longitude, double latitude) {
				// Only type "1" (cancel) is handled; any other type does nothing once the location
				// arrives.
				if ("1".equals(type)) {
					cancelTask(project_task_id + "", position, user_task_id);
				}
			}
		});
	}

	/***
	 *  指定任务撤销
	 *
	 */

	private void cancelTask(String project_task_id, final int position, final String user_task_id) {
		RequestParams param = new RequestParams();
		param.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson g = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_task_id", project_task_id);
		// Location is sent as "latitude,longitude", read from getLocLat and getLocLon rather than
		// from the location callback's arguments.
		map.put("location", getLocLat() + "," + getLocLon());
		try {
			// A failure building the body is only logged, and the request below is still sent.
			param.setBodyEntity(new StringEntity(g.toJson(map), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0 * 1000);
		http.send(HttpRequest.HttpMethod.PUT, ConstantUtils.cancelAssignTask, param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", "" + responseInfo.result);
					if (errcode.equals("200")) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "撤销成功");
						// deleteCaher declares DbException. If it throws, the catch below logs it
						// and the row is not removed, since remove comes after it.
						deleteCaher(project_task_id, user_task_id); // 删除数据库的缓存

						adapter.remove(position);
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/***
	 *  删除相应的缓存
	 */
	private void deleteCaher(String project_task_id, String user_task_id) throws DbException {
		String userId = SpUtils.getInstance(context).get("user_id", "");
		String tag;
		// The cache key is the user id, then the id kind, then the id, e.g. user "12" and task
		// "34" give "12project_task_id34". user_task_id is used only when project_task_id is null
		// or empty.
		if (!StringUtil.isNullOrEmpty(project_task_id)) {
			tag = userId + "project_task_id" + project_task_id;
		} else {
			tag = userId + "userTaskId" + user_task_id;
		}
		DataBaseUtil.deleteCache(context, CacheTaskData.class, tag);
	}

	class ZGTZViewHolder extends BaseViewHolder {// 这里是通知跟任务单独走一条线啦！
		public ImageView iv_important, iv_has_sign;
		public TextView tv_name, tv_important, tv_time, tv_bianhao, tv_state, tv_name_js, tv_type_notice,
				tv_bim, tv_state_notice;

		public ZGTZViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_important = (TextView) convertView.findViewById(R.id.tv_important);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time_notice);
			iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
			iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
			tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			tv_state_notice = (TextView) convertView.findViewById(R.id.tv_state_notice);
			tv_name_js = (TextView) convertView.findViewById(R.id.tv_name_js);
			tv_type_notice = (TextView) convertView.findViewById(R.id.tv_type_notice);
			tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
		}
	}

	/**
	 * 整改通知
	 */
	private void showZGTZHolder(final BaseViewHolder holder, final Tasks task, final int position) {
		ZGTZViewHolder h = (ZGTZViewHolder) holder;

		if (StringUtil.isNullOrEmpty(task.num)) {
			h.tv_bianhao.setVisibility(View.GONE);
		} else {
			h.tv_bianhao.setVisibility(View.VISIBLE);
			h.tv_bianhao.setText("通知编号:" + task.num);
		}
		String statusStr = "";
		// Statuses -10 to 5 map to labels; any other value leaves the label empty. A background
		// color is set only when the util returns one.
		if (task.status == -10) {
			statusStr = "所有";
		} else if (task.status == -1) {
			statusStr = "待确认";
		} else if (task.status == -2) {
			statusStr = "已拒绝";
		} else if (task.status == 0) {
			statusStr = "已发送";
		} else if (task.status == 1) {
			statusStr = "已销项";
		} else if (task.status == 2) {
			statusStr = "待复检";
		} else if (task.status == 3) {
			statusStr = "已复检";
		} else if (task.status == 4 || task.status == 5) {
			statusStr = "已驳回";
		}
		h.tv_state_notice.setText(statusStr);
		String colorString = CityAndRecordUtil.INSTANCE.BackListItemStringStateColor(statusStr);
		if (!TextUtils.isEmpty(colorString)) {
			h.tv_state_notice.setBackgroundColor(Color.parseColor(colorString));
		}

		if (task.level == 1) {
			h.iv_important.setImageResource(R.drawable.green_yuan);
			h.tv_important.setText("重要性 ： 低");
		} else if (task.level == 2) {
			h.iv_important.setImageResource(R.drawable.yellow);
			h.tv_important.setText("重要性 ： 中");
		} else if (task.level == 3) {
			h.iv_important.setImageResource(R.drawable.redpoint);
			h.tv_important.setText("重要性 ： 高");
		}

		h.tv_name.setText(task.title);
		h.tv_time.setText("创建时间：" + TimeTools.parseTimeYmd(task.insert_time));
		// The notice type label appears only for module 14. Type 5 hides it, and unknown types
		// leave the text as it was.
		if (moduleId.equals("14")) {
			int type = Util.parseInt(task.type);
			switch (type) {
				case 0:
					h.tv_type_notice.setText("整改通知");
					break;
				case 1:
					h.tv_type_notice.setText("实测实量");
					break;
				case 2:
					h.tv_type_notice.setText("交房");
					break;
				case 3:
					h.tv_type_notice.setText("竣工验收");
					break;
				case 4:
					h.tv_type_notice.setText("施工通知");
					break;
				case 5:
					h.tv_type_notice.setVisibility(View.GONE);
					break;
				case 6:
					h.tv_type_notice.setText("分户验收");
					break;
				case 7:
					h.tv_type_notice.setText("施工报验");
					break;
				case 8:
					h.tv_type_notice.setText("监理任务");
					break;
				case 9:
					h.tv_type_notice.setText("图纸");
					break;
				default:
					break;
			}
		} else {
			h.tv_type_notice.setVisibility(View.GONE);
		}
		if (task.linkDetails != null && task.linkDetails.designModelCount != null && Util.parseInt(task.linkDetails.designModelCount.bim) > 0) {
			h.tv_bim.setVisibility(View.VISIBLE);
		} else {
			h.tv_bim.setVisibility(View.GONE);
		}
		if (task.linkDetails != null && task.linkDetails.designModelCount != null && Util.parseInt(task.linkDetails.designModelCount.drawing) > 0) {
			h.iv_has_sign.setVisibility(View.VISIBLE);
		} else {
			h.iv_has_sign.setVisibility(View.GONE);
		}

		h.tv_name_js.setText("接收方：" + task.recive_unit_name);
	}

	class JLTZViewHolder extends BaseViewHolder {
		public TextView textView1, textView2, textView3, tv_important, tv_sendto, enginee_num, tv_bim;
		public ImageView iv_importent, iv_has_sign;

		public JLTZViewHolder(View convertView) {
			tv_important = (TextView) convertView.findViewById(R.id.tv_important);
			enginee_num = (TextView) convertView.findViewById(R.id.tv_num);
			tv_sendto = (TextView) convertView.findViewById(R.id.tv_name_js);
			textView2 = (TextView) convertView.findViewById(R.id.tv_time);
			textView1 = (TextView) convertView.findViewById(R.id.tv_name);
			iv_importent = (ImageView) convertView.findViewById(R.id.iv_important);
			textView3 = (TextView) convertView.findViewById(R.id.tv_status);
			tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
			iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
		}
	}

	/**
	 * 监理通知
	 */
	private void showJLTZHolder(BaseViewHolder holder, Tasks task, int position) {
		JLTZViewHolder h = (JLTZViewHolder) holder;
		h.tv_sendto.setText("接收方: " + task.recive_unit_name);
		h.textView1.setText("通知事由：" + task.title);
		if (!TextUtils.isEmpty(task.num)) {
			h.enginee_num.setVisibility(View.VISIBLE);
			h.enginee_num.setText("通知编号：" + task.num);
		} else {
			h.enginee_num.setVisibility(View.GONE);
		}
		if (task.level == 1) {
			h.iv_importent.setImageResource(R.drawable.green_yuan);
			h.tv_important.setText("重要性：低");
		} else if (task.level == 2) {
			h.iv_importent.setImageResource(R.drawable.yellow);
			h.tv_important.setText("重要性：中");
		} else if (task.level == 3) {
			h.iv_importent.setImageResource(R.drawable.redpoint);
			h.tv_important.setText("重要性：高");
		}
		String notice_dt = task.notice_dt + "";
		h.textView2.setText("创建时间：" + TimeTools.parseTime(notice_dt, TimeTools.ZI_YMD));
		String stateStr;
		// Statuses 1 and 9 read "已发送" for the supervision unit and are looked up for other units.
		// Any status not listed reads "已驳回".
		if (task.status == 1 || task.status == 9) {
			if (Util.isCurrentUnitIsJianli(context)) {
				stateStr = "已发送";
			} else {
				stateStr = CityAndRecordUtil.INSTANCE.BackListItemStringState(
						this, task.status + "", Util.parseInt(
								task.notice_type));
			}
		} else if (task.status == 4) {
			if (Util.isCurrentUnitIsJianli(context)) {
				stateStr = "待复检";
			} else {
				stateStr = "已回复";
			}
		} else if (task.status == 2) {
			stateStr = "已销项";
		} else if (task.status == 3) {
			stateStr = "已拒绝";
		} else if (task.status == 0) {
			stateStr = "未处理";
		} else if (task.status == 5) {
			stateStr = "待上传";
		} else if (task.status == 6) {
			stateStr = "已复检";
		} else {
			stateStr = "已驳回";
		}
		h.textView3.setText(stateStr);
		String colorString = CityAndRecordUtil.INSTANCE.BackListItemStringStateColor(stateStr);
		if (!TextUtils.isEmpty(colorString)) {
			h.textView3.setBackgroundColor(Color.parseColor(colorString));
		}
		if (task.linkDetails != null && task.linkDetails.designModelCount != null && Util.parseInt(task.linkDetails.designModelCount.bim) > 0) {
			h.tv_bim.setVisibility(View.VISIBLE);
		} else {
			h.tv_bim.setVisibility(View.GONE);
		}
		if (task.linkDetails != null && task.linkDetails.designModelCount != null && Util.parseInt(task.linkDetails.designModelCount.drawing) > 0) {
			h.iv_has_sign.setVisibility(View.VISIBLE);
		} else {
			h.iv_has_sign.setVisibility(View.GONE);
		}

	}

	class SGBYViewHolder extends BaseViewHolder {
		private TextView tv_code_name;
		private TextView tv_task_name;
		private TextView tv_baoyanfang_time;
		private TextView tv_baoyanfang_name;
		private TextView tv_ziliao_state;
		private TextView tv_zhuanye;
		private ImageView iv_cancel_assign;
		private ImageView iv_my_excute;
		private TextView tv_sign_js;
		private TextView tv_state;
		private TextView tv_sign;
		private TextView tv_sign_seal;
		private TextView tv_operate_name;
		private TextView tv_bim;

		public SGBYViewHolder(View convertView) {
			tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
			tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
			tv_baoyanfang_time = (TextView) convertView.findViewById(R.id.tv_baoyanfang_time);
			tv_baoyanfang_name = (TextView) convertView.findViewById(R.id.tv_baoyanfang_name);
			tv_ziliao_state = (TextView) convertView.findViewById(R.id.tv_ziliao_state);
			tv_zhuanye = (TextView) convertView.findViewById(R.id.tv_zhuanye);
			iv_cancel_assign = (ImageView) convertView.findViewById(R.id.iv_cancel_assign);
			iv_my_excute = (ImageView) convertView.findViewById(R.id.iv_my_excute);
			tv_sign_js = (TextView) convertView.findViewById(R.id.tv_sign_js);
			tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
			tv_sign_seal = (TextView) convertView.findViewById(R.id.tv_sign_seal);
			tv_operate_name = (TextView) convertView.findViewById(R.id.tv_operate_name);
			tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);

		}
	}

	/**
	 * 施工报验
	 */
	private void showSGBYHolder(BaseViewHolder holder, final Tasks task, final int position) {
		SGBYViewHolder h = (SGBYViewHolder) holder;

		int condition = task.condition;

		h.tv_code_name.setText(task.code_name);
		h.tv_task_name.setText(task.name);
		// speciaty_code_id 1 to 5 map to a discipline label; other values hide it.
		if (task.speciaty_code_id == 1) {
			h.tv_zhuanye.setVisibility(View.VISIBLE);
			h.tv_zhuanye.setText("专业:  土建");

		} else if (task.speciaty_code_id == 2) {
			h.tv_zhuanye.setVisibility(View.VISIBLE);
			h.tv_zhuanye.setText("专业:  水暖");
		} else if (task.speciaty_code_id == 3) {
			h.tv_zhuanye.setVisibility(View.VISIBLE);
			h.tv_zhuanye.setText("专业:  电气");
		} else if (task.speciaty_code_id == 4) {
			h.tv_zhuanye.setVisibility(View.VISIBLE);
			h.tv_zhuanye.setText("专业:  安全");
		} else if (task.speciaty_code_id == 5) {
			h.tv_zhuanye.setVisibility(View.VISIBLE);
			h.tv_zhuanye.setText("专业:  计量");
		} else {
			h.tv_zhuanye.setVisibility(View.GONE);
		}

		if (Util.isCurrentUnitIsJianli(activity)) {
			if (StringUtil.isNullOrEmpty(task.unit_name)) {
				h.tv_baoyanfang_name.setVisibility(View.GONE);
			} else {
				h.tv_baoyanfang_name.setVisibility(View.VISIBLE);
				h.tv_baoyanfang_name.setText("报验方:" + task.unit_name);
			}

			h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
			if (condition == 1) {
				if (!StringUtil.isNullOrEmpty(task.inspection_time)) {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText(
							"报验时间:" + TimeTools.parseTimeYMDHM(task.inspection_time));
				} else {
					h.tv_baoyanfang_time.setVisibility(View.GONE);
				}

			} else if (condition == 2 || condition == 3) {
				if (!StringUtil.isNullOrEmpty(task.expected_end_time)) {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText("预计完成时间:" + TimeTools.parseTimeYMDHM(task.expected_end_time));
				} else {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
				}
			} else if (condition == 7) {
				if (!StringUtil.isNullOrEmpty(task.inspection_reject_time)) {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText("驳回时间:" + TimeTools.parseTimeYMDHM(task.inspection_reject_time));
				} else {
					h.tv_baoyanfang_time.setVisibility(View.GONE);
				}
			} else {
				if (!StringUtil.isNullOrEmpty(task.real_finish_time)) {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText("完成时间:" + TimeTools.parseTimeYMDHM(task.real_finish_time));
				} else {
					h.tv_baoyanfang_time.setVisibility(View.GONE);
				}
			}
		} else {
			// For other units, condition 7 shows the reject time, 3 the acceptance unit and report
			// time, and 8 the finish time. Any other condition shows the inspection start time,
			// else the expected end time, else keeps the line's space with INVISIBLE.
			if (condition == 7) {// 被驳回
				if (!StringUtil.isNullOrEmpty(task.unit_name)) {
					h.tv_baoyanfang_name.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_name.setText("报验方:" + task.unit_name);
				} else {
					h.tv_baoyanfang_name.setVisibility(View.GONE);
				}
				if (!StringUtil.isNullOrEmpty(task.inspection_reject_time)) {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText("驳回时间:" + TimeTools.parseTimeYMDHM(task.inspection_reject_time));
				} else {
					h.tv_baoyanfang_time.setVisibility(View.GONE);
				}
			} else if (condition == 3) {
				if (!StringUtil.isNullOrEmpty(task.accept_unit_name)) {
					h.tv_baoyanfang_name.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_name.setText("验收单位:" + task.accept_unit_name);
				} else {
					h.tv_baoyanfang_name.setVisibility(View.GONE);
				}

				if (!StringUtil.isNullOrEmpty(task.inspection_time)) {
					// The report label names management when isEpc is true and supervision
					// otherwise.
					if (Util.isEpc(activity)) {
						h.tv_baoyanfang_time.setText("上报管理时间:" + TimeTools.parseTimeYMDHM(task.inspection_time));
					} else {
						h.tv_baoyanfang_time.setText("上报监理时间:" + TimeTools.parseTimeYMDHM(task.inspection_time));
					}
				} else {
					h.tv_baoyanfang_time.setVisibility(View.GONE);
				}
			} else if (condition == 8) {
				if (!StringUtil.isNullOrEmpty(task.accept_unit_name)) {
					h.tv_baoyanfang_name.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_name.setText("验收单位:" + task.accept_unit_name);
				} else {
					h.tv_baoyanfang_name.setVisibility(View.GONE);
				}
				if (!StringUtil.isNullOrEmpty(task.real_finish_time)) {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText("完成时间:" + TimeTools.parseTimeYMDHM(task.real_finish_time));
				} else {
					h.tv_baoyanfang_time.setVisibility(View.GONE);
				}
			} else {
				h.tv_baoyanfang_name.setVisibility(View.GONE);
				if (!StringUtil.isNullOrEmpty(task.inspection_start_time)) {// 报验发起时间
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText("报验发起时间:" + TimeTools.parseTimeYMDHM(task.inspection_start_time));
				} else if (!StringUtil.isNullOrEmpty(task.expected_end_time)) {
					h.tv_baoyanfang_time.setVisibility(View.VISIBLE);
					h.tv_baoyanfang_time.setText("预计完成时间:" + TimeTools.parseTimeYMDHM(task.expected_end_time));

				} else {
					h.tv_baoyanfang_time.setVisibility(View.INVISIBLE);
				}
			}
		}

		// The document badge appears only for condition 4. required_doc_status 2 means missing and
		// 3 means complete.
		if (condition == 4) {
			if (task.required_doc_status == 2) {
				h.tv_ziliao_state.setVisibility(View.VISIBLE);
				h.tv_ziliao_state.setBackgroundResource(R.drawable.base_shape5_red);
				h.tv_ziliao_state.setText("资料欠缺");
			} else if (task.required_doc_status == 3) {
				h.tv_ziliao_state.setVisibility(View.VISIBLE);
				h.tv_ziliao_state.setBackgroundResource(R.drawable.base_shape5_gray);
				h.tv_ziliao_state.setText("资料齐全");
			} else {
				h.tv_ziliao_state.setVisibility(View.GONE);
			}
		} else {
			h.tv_ziliao_state.setVisibility(View.GONE);
		}

		// For the supervision unit, the cancel icon shows only on conditions 2 or 3 with
		// canCancelAssign. For the construction side, it shows whenever canCancelInspect is set.
		if (Util.isCurrentUnitIsJianli(activity) && (condition == 2 || condition == 3) && task.canCancelAssign) {
			h.iv_cancel_assign.setVisibility(View.VISIBLE);
		} else if (Util.isCurrentUnitIsShigongfang(activity) && task.canCancelInspect) {
			h.iv_cancel_assign.setVisibility(View.VISIBLE);
		} else {
			h.iv_cancel_assign.setVisibility(View.GONE);
		}
		h.iv_cancel_assign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isCurrentUnitIsJianli(activity)) {
					getLocationOperateSGBY("1", task.project_task_id, true, position);
				} else {
					getLocationOperateSGBY("1", task.project_task_id, false, position);
				}

			}
		});

		// For the supervision unit on condition 3, the "mine" icon shows when user_task_id parses
		// to a positive number.
		if (Util.isCurrentUnitIsJianli(activity) && condition == 3) {
			int parseInt = Util.parseInt(task.user_task_id);
			if (parseInt > 0) {
				h.iv_my_excute.setVisibility(View.VISIBLE);
			} else {
				h.iv_my_excute.setVisibility(View.GONE);
			}
		} else if (Util.isCurrentUnitIsShigongfang(context) && condition == 7) {/*施工方被拒绝*/
			h.iv_my_excute.setVisibility(View.VISIBLE);
		} else {
			h.iv_my_excute.setVisibility(View.GONE);
		}
		// The link icon goes on the name line when that line is visible, otherwise on the time
		// line. The other line is cleared each time because the list reuses row views.
		if (Util.parseInt(task.link_schedule_count) > 0) {
			if (h.tv_baoyanfang_name.getVisibility() == View.VISIBLE) {
				h.tv_baoyanfang_time.setCompoundDrawables(null, null, null, null);
				h.tv_baoyanfang_name.setCompoundDrawables(drawableLeft, null, null, null);
				h.tv_baoyanfang_name.setCompoundDrawablePadding(Util.dip2px(context, 5));
			} else if (h.tv_baoyanfang_time.getVisibility() == View.VISIBLE) {
				h.tv_baoyanfang_name.setCompoundDrawables(null, null, null, null);
				h.tv_baoyanfang_time.setCompoundDrawables(drawableLeft, null, null, null);
				h.tv_baoyanfang_time.setCompoundDrawablePadding(Util.dip2px(context, 5));
			} else {
				h.tv_baoyanfang_time.setCompoundDrawables(null, null, null, null);
				h.tv_baoyanfang_name.setCompoundDrawables(null, null, null, null);
			}
		} else {
			h.tv_baoyanfang_time.setCompoundDrawables(null, null, null, null);
			h.tv_baoyanfang_name.setCompoundDrawables(null, null, null, null);
		}
		// The share marker shows when the share unit types include 1, 7 or 8.
		if (Util.isCurrentUnitIsJianli(activity) && (condition == 2 || condition == 3)) {// 是驻场或者监理部就显示分享二字
			if (Util.isListNotNull(task.taskShareUnitTypes)
					&& (task.taskShareUnitTypes.contains(1) || task.taskShareUnitTypes.contains(7) || task.taskShareUnitTypes.contains(8))) {
				h.tv_sign_js.setVisibility(View.VISIBLE);
			} else {
				h.tv_sign_js.setVisibility(View.GONE);
			}
		} else {
			h.tv_sign_js.setVisibility(View.GONE);
		}

		Util.setStateTextShow(activity, h.tv_state, task.condition); // 设置状态

		if (task.signInfo != null && task.signInfo.signTotal != 0) {// 有签字信息
			h.tv_sign.setVisibility(View.VISIBLE);
			if (task.signInfo.signFinish != task.signInfo.signTotal) {
				String signText = "签字:" + task.signInfo.signFinish + "/" + task.signInfo.signTotal;
				h.tv_sign.setText(Util.setTextColorPosition(2, signText));
			} else {
				h.tv_sign.setText(Util.setTextColorAll("签字完成", "#B93D38"));
				h.tv_sign.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
			}
		} else {
			h.tv_sign.setVisibility(View.GONE);
		}
		if (task.signInfo != null && task.signInfo.sealTotal != 0) {// 有签章信息
			h.tv_sign_seal.setVisibility(View.VISIBLE);
			if (task.signInfo.sealFinish != task.signInfo.sealTotal) {
				String signText = "签章:" + task.signInfo.sealFinish + "/" + task.signInfo.sealTotal;
				h.tv_sign_seal.setText(Util.setTextColorPosition(2, signText));
			} else {
				h.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
				h.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
			}
		} else {
			h.tv_sign_seal.setVisibility(View.GONE);
		}

		if (Util.isListNotNull(task.curOperators)) {
			h.tv_operate_name.setVisibility(View.VISIBLE);
			String string = task.curOperators.toString();
			String names = string.substring(1, string.length() - 1);// 截取得到以逗号分割的字符串
			if (task.curOperators.get(0).user_id > 0) {
				h.tv_operate_name.setText("当前操作人: " + names + "处理中");
			} else {
				h.tv_operate_name.setText("当前操作方: " + names);
			}
		} else {
			h.tv_operate_name.setVisibility(View.GONE);
		}
		if (task.designModelCount != null) {
			if (task.designModelCount.bim > 0) {
				h.tv_bim.setVisibility(View.VISIBLE);
			} else {
				h.tv_bim.setVisibility(View.GONE);
			}
		} else {
			h.tv_bim.setVisibility(View.GONE);
		}
	}

	private void getLocationOperateSGBY(String type, String project_task_id, boolean isJianLifang, int position) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double longitude, double latitude) {
				// Type "1" cancels and type "2" starts inspection. The callback's coordinates are
				// not passed on; the requests read getLocLat and getLocLon instead.
				if ("1".equals(type)) {
					cancelTaskSGNY(project_task_id, isJianLifang, position);
				} else if ("2".equals(type)) {
					createBaoyan(isJianLifang, project_task_id, position);
				}
			}
		});
	}

	/***
	 *  指定任务撤销
	 */

	private void cancelTaskSGNY(String project_task_id, boolean isJianLifang, final int position) {
		final Dialog dialog = Util.createProgressDialog(context, "正在撤销...");
		dialog.show();
		RequestParams param = new RequestParams();
		param.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson g = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_task_id", project_task_id);
		map.put("location", getLocLat() + "," + getLocLon());
		try {
			param.setBodyEntity(new StringEntity(g.toJson(map), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		String url;
		// The supervision side cancels the assignment, and others cancel the inspection. Neither
		// path touches the task cache, unlike cancelTask.
		if (isJianLifang) {
			url = ConstantUtils.cancelAssignTask;
		} else {
			url = ConstantUtils.cancelInspectTask;
		}
		http.send(HttpRequest.HttpMethod.PUT, url, param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", "" + responseInfo.result);
					if (errcode.equals("200")) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "撤销成功");
						adapter.remove(position);
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 用户可以点击我来执行,这时调用接口
	 */
	private void createBaoyan(boolean isJianLifang, final String project_task_id, final int position) {
		final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
		dialog.show();
		String url = ConstantUtils.inspectTask;
		final String token = SpUtils.getInstance(context).get("token", null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("project_task_id", project_task_id + "");

		// inspect_finish is "1" for the supervision side and "0" otherwise.
		if (isJianLifang) {
			params.put("inspect_finish", "1");
		} else {
			params.put("inspect_finish", "0");
		}
		params.put("location", getLocLat() + "," + getLocLon());
		RequestQueue mQueue = Volley.newRequestQueue(context);

		MultipartRequest mr = new MultipartRequest(url, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				UtilLog.e("tag", error.toString());
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}
		}, new Response.Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				dialog.dismiss();
				UtilLog.e("tag", "返回的结果" + response);
				try {
					JSONObject json = new JSONObject(response.toString());
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if ("200".equals(errcode)) {
						Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
						intent.putExtra("project_task_id", project_task_id);
						intent.putExtra("pageType", 1);
						// Both flags are set before launching, and the row is removed right after,
						// so this list no longer shows the task while the running screen is open.
						MarkTaskListActivity.this.jumpWaitExe = true;
						canRefresh = true;
						startActivityForResult(intent, TO_DETAIL);
						adapter.remove(position);
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, null, null, params) {
			// Volley takes headers from getHeaders, so the token is added here rather than through
			// params.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}
		};
		mQueue.add(mr);
	}

	/**
	 * Index of the row opened for execution. -1 means none is pending. It is set back to -1 once
	 * that row is removed, so a later result cannot delete a different row.
	 */
	private int jumpPosition = -1;
	private final int TO_EXECUTE = 10;
	/**
	 * TO_DETAIL is 0, TO_EXECUTE is 10 and GET_SHARE_PEOPLE is 9. They must stay distinct because
	 * onActivityResult dispatches only on these values.
	 */
	private final int TO_DETAIL = 0;
	private boolean canRefresh = false;
	/**
	 * Set in createBaoyan just before the running-inspection screen opens. The next TO_DETAIL
	 * result that is neither RESULT_OK nor 666 then only clears this flag.
	 */
	private boolean jumpWaitExe = false;

	/**
	 * Results arrive here for three request codes. The first block is an else-if chain, so for
	 * TO_DETAIL only one of RESULT_OK, code 666 or the jumpWaitExe reset runs. The TO_EXECUTE
	 * handling further down is a separate if and is checked for every result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_DETAIL && resultCode == Activity.RESULT_OK) {
			canRefresh = data != null && data.getBooleanExtra("canRefresh", false);
			UtilLog.e("tag", "进入红包流程");
			String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
			String project_task_id = null;
			if (data != null) {
				if (!StringUtil.isNullOrEmpty(data.getStringExtra("project_task_id"))) {
					project_task_id = data.getStringExtra("project_task_id");
				}
				if (!StringUtil.isNullOrEmpty(project_task_id)) {
					// all starts as "1" and nothing in this class reassigns it, so reward type "3"
					// is requested here. Type "2" is sent only when all is empty.
					if ("".equals(all)) {
						UtilLog.e("tag", "redPaperUtil2");
						redPaperUtil.isCreateRewordOrder(context, project_group_id, "2", project_task_id);
					} else {
						UtilLog.e("tag", "redPaperUtil3");
						redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id);
					}
				}
			}
		} else if (requestCode == TO_DETAIL && resultCode == 666) {
			// Result code 666 leads to a reward check of type "16", and only for unit_type 4.
			if (unit_type == 4) {
				String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
				String project_task_id = data.getStringExtra("project_task_id");
				redPaperUtil.isCreateRewordOrder(context, project_group_id, "16", project_task_id);
			}
		} else if (requestCode == TO_DETAIL && jumpWaitExe) {
			jumpWaitExe = false;
		} else if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<ReturnUser> shareUserList = (List<ReturnUser>) data
						.getSerializableExtra("userList");// 相应的人员
				List<Integer> shareUserIdList = new ArrayList<>();
				// Keeps the first occurrence of each user_id in picker order, e.g. ids 5, 7, 5
				// become [5, 7]. Because contains scans the list, this is quadratic in the number
				// of selected users.
				for (int i = 0; i < shareUserList.size(); i++) {
					if (!shareUserIdList.contains(shareUserList.get(i).user_id)) {
						shareUserIdList.add(Integer.valueOf(shareUserList.get(i).user_id));
					}
				}
				String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
				Intent intent = new Intent(context, ShareDetail.class);
				// The cast holds because shareUserIdList was created as an ArrayList above.
				intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) shareUserIdList);
				intent.putExtra("car_title", car_title_share);// 分享的标题
				// The share fields were stored by one of the send...Prompt methods before the
				// picker opened. They hold whatever the most recent prompt wrote.
				intent.putExtra("car_id", project_task_id_share + "");// 分享的是哪个任务
				intent.putExtra("car_type", car_type_share);// 十三是待报验施工报验任务，十四是已报验施工报验任务
				intent.putExtra("car_content", task_name_share);// 分享的任务内容
				intent.putExtra("car_group_id", project_group_id);
				startActivity(intent);
			}

		}

		if (resultCode == Activity.RESULT_OK
				&& requestCode == TO_EXECUTE && data != null) {
			UtilLog.e("tag", "进入红包流程");
			// Removal needs both the canRefresh extra and a recorded row. Clearing jumpPosition
			// afterwards stops a repeated result from removing the row that shifted into that
			// index.
			if (data.getBooleanExtra("canRefresh", false) && jumpPosition != -1) {
				adapter.remove(jumpPosition);
				jumpPosition = -1;
			}
			if (data != null && data.getStringExtra("project_task_id") != null) {
				String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
				String project_task_id = null;
				if (data != null && data.getStringExtra("project_task_id") != null) {
					project_task_id = data.getStringExtra("project_task_id");
				}
				if (project_task_id != null) {
					redPaperUtil.isCreateRewordOrder(context, project_group_id, "2", project_task_id);
				}
			}
		}
	}
}
