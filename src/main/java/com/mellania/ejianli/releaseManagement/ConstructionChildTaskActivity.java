package com.mellania.ejianli.releaseManagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectConstructionInfo;
import com.mellania.ejianli.bean.ProjectConstructionInfo.MsgEntity.AppConstsEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.XListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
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

public class ConstructionChildTaskActivity extends BaseActivity {


	private LinearLayout ll_construction_child_task;
	private XListView lv_construction_child_task;
	private List<AppConstsEntity> appConsts = new ArrayList<AppConstsEntity>();
	private String project_group_id;
	private String token;
	private String pid;
	private int level;
	private PopupWindow pw_change_custom_task;// 修改自定义任务的popupwindow
	private BasePopWindow pw_change_task;
	private String parent_is_custom;
	private String name;
	private String userLevel;//用户等级
	private final String FENPEI = "0";
	private final String ZIZHUAQU = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_construction_child_task);
		ActivityCollector.addActivity(this);

		fetchIntent();  // 获取Token
		
		bindView();

		bindListener();

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		// Every level of this screen adds itself to ActivityCollector, so the left title icon
		// closes all of them at once, not just the current one.
		ActivityCollector.finishAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void bindListener() {
		/** 查看子任务 */
		lv_construction_child_task
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						getData();
						// Refresh is stopped right away; getData runs asynchronously and the list
						// updates when its response arrives.
						lv_construction_child_task.stopRefresh();
						lv_construction_child_task.stopLoadMore();
					}

					@Override
					public void onLoadMore() {

					}
				});

		lv_construction_child_task
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						String string = SpUtils.getInstance(context).get("unit_type", null);
						// Click positions run one ahead of the appConsts index, so every lookup in
						// the click handlers uses position - 1; the adapter itself indexes
						// appConsts without that offset.
						int is_task = appConsts.get(position - 1).is_task;
						Intent intent;
						// A non-task entry is a grouping node, so it opens this same screen one
						// level deeper: its app_const_item_id becomes the child's pid and level
						// goes up by one.
						if (is_task == 0) {
							intent = new Intent(
									ConstructionChildTaskActivity.this,
									ConstructionChildTaskActivity.class);
							intent.putExtra("project_group_id", project_group_id);
							intent.putExtra("appConstItemId", ""+ appConsts.get(
									position - 1).app_const_item_id);
							intent.putExtra("parent_is_custom", ""+appConsts.get(position-1).is_custom);
							intent.putExtra("level", level + 1);
							intent.putExtra("name", appConsts.get(position-1).name);
							startActivity(intent);
						} else if (is_task == 1) {
							// task_status 0 means unassigned (see the adapter's labels). Only the
							// listed unit types may assign it; everyone else gets a "no
							// permission" toast.
							if (appConsts.get(position - 1).task_status == 0) {
								boolean is_jianlidanwei = Util.isCurrentUnitIsJianli(context);
								boolean is_shigongdanwei = Util.isCurrentUnitIsShigongfang(context);
								boolean is_jiafangdanwei = Util.isCurrentUnitIsJiafang(context);
								boolean isShejiUnit = Util.isCurrentUnitIsSheJiYuan(context);
								if(is_jiafangdanwei||is_jianlidanwei||is_shigongdanwei||isShejiUnit){
									showAssignTaskPw(appConsts.get(position-1));
								}else{
									ToastUtils.shortgmsg(context, "无权限");
								}
							}else if(appConsts.get(position-1).task_status == 1){
								if (Util.isCurrentUnitIsZhengFu(context)) {

									ToastUtils.shortgmsg(context, "无权限");
								} else {
									Intent intent2 = new Intent(ConstructionChildTaskActivity.this, AssignedConstructionActivity.class);
									intent2.putExtra("name",appConsts.get(position-1).name);//子类任务名称
									intent2.putExtra("project_group_id",project_group_id);
									intent2.putExtra("app_const_task_id", ""+appConsts.get(position-1).app_const_task_id);
									intent2.putExtra("task_status", ""+appConsts.get(position-1).task_status);
									// Only one of the two item ids is sent, chosen by is_custom;
									// any is_custom other than 0 or 1 sends neither.
									if (appConsts.get(position - 1).is_custom == 0) {
										intent2.putExtra("app_const_item_id", appConsts.get(position-1).app_const_item_id);
									}else if(appConsts.get(position - 1).is_custom == 1){

										intent2.putExtra("app_const_custom_item_id", appConsts.get(position-1).app_const_custom_item_id);
									}
									intent2.putExtra("is_custom", ""+appConsts.get(position-1).is_custom);
									intent2.putExtra("assign_grap", "0");
									startActivity(intent2);

								}



							} else {
								// 调转任务详情
								if (Util.isCurrentUnitIsZhengFu(context)) {
									intent = new Intent(
											context,
											ConstructionFileDetailActivity.class);
									intent.putExtra("app_const_task_id", ""+ appConsts.get(
											position - 1).app_const_task_id);
									startActivity(intent);
								} else {

									intent = new Intent(
											context,
											ConstructionDetailActivity.class);
									intent.putExtra(
											"app_const_task_id",
											""
													+ appConsts.get(position - 1).app_const_task_id);
									startActivity(intent);
								}
							}

						}
					}
				});

		/*
		 * 长按查看删除和修改 is_custom=0 不是自定义任务不可修改
		 */
		lv_construction_child_task
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						// Only custom items may be renamed or deleted, and only by the user whose
						// id matches insert_user.
						if (appConsts.get(position - 1).is_custom == 1) {
							if (appConsts.get(position - 1).insert_user
									.equals(""
											+ UserTools.getUser(context)
											.getUser_id())) {
								showChangeTaskName(
										appConsts.get(position - 1).app_const_custom_item_id,
										appConsts.get(position - 1).name);
							} else {
								ToastUtils.shortgmsg(context, "只有该任务创建人才能对任务进行操作");
							}
						} else {
							ToastUtils.shortgmsg(context, "不是自定义任务不可修改");
						}
						// Returning true consumes the long press, so the normal item click does
						// not also fire.
						return true;
					}
				});
	}

	/**
	 * Offers two ways to take an unassigned task: hand it to someone through
	 * AssignedConstructionActivity, or grab it directly through assignAppConst with ZIZHUAQU.
	 */
	private void showAssignTaskPw(final AppConstsEntity appConstsEntity) {
		final PopupWindow pw_assign_task = new PopupWindow();
		View view = View.inflate(context, R.layout.pw_show_assign_task, null);
		pw_assign_task.setWidth((int)(Util.getScreenWidth(context)*0.8));
		pw_assign_task.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_assign_task = (TextView) view.findViewById(R.id.tv_assign_task);
		TextView tv_zizhuaqu = (TextView) view.findViewById(R.id.tv_zizhuaqu_task);
		tv_assign_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent2 = new Intent(ConstructionChildTaskActivity.this, AssignedConstructionActivity.class);
				intent2.putExtra("name", appConstsEntity.name);//子类任务名称
				intent2.putExtra("project_group_id", project_group_id);
				intent2.putExtra("app_const_task_id", "" + appConstsEntity.app_const_task_id);
				intent2.putExtra("task_status", "" + appConstsEntity.task_status);
				if (appConstsEntity.is_custom == 0) {
					intent2.putExtra("app_const_item_id", appConstsEntity.app_const_item_id);
				} else if (appConstsEntity.is_custom == 1) {

					intent2.putExtra("app_const_custom_item_id", appConstsEntity.app_const_custom_item_id);
				}
				intent2.putExtra("is_custom", "" + appConstsEntity.is_custom);
				intent2.putExtra("assign_grap", "0");
				startActivity(intent2);

				pw_assign_task.dismiss();
			}
		});
		tv_zizhuaqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// is_custom is passed as a string because assignAppConst compares it against "0"
				// and "1".
				assignAppConst(ZIZHUAQU,""+appConstsEntity.is_custom,appConstsEntity.app_const_item_id,appConstsEntity.app_const_custom_item_id);
				pw_assign_task.dismiss();
			}
		});

		// The screen is dimmed while the popup is up; the dismiss listener below restores full
		// opacity however the popup closes.
		Util.setScreenAlpha(this, 0.7f);
		pw_assign_task.setContentView(view);
		pw_assign_task.setBackgroundDrawable(new BitmapDrawable());
		// Not focusable, yet outside taps still dismiss it through setOutsideTouchable and the
		// background drawable.
		pw_assign_task.setFocusable(false);
		pw_assign_task.setOutsideTouchable(true);
		pw_assign_task.showAtLocation(ll_construction_child_task, Gravity.CENTER, 0,
				0);
		pw_assign_task.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ConstructionChildTaskActivity.this,1f);
			}
		});
	}

	/*********************修改自定义任务的名称**************************/
	protected void showChangeTaskName(final String appConstCustomItemId,final String taskName) {
		// initPw rebuilds pw_change_task on every long press, so its two listeners always capture
		// the item pressed last.
		initPw(appConstCustomItemId, taskName);

		Util.setScreenAlpha(this, 0.7f);
		pw_change_task.showPWinParentCenter(ll_construction_child_task);
		pw_change_task
				.setBackgroudResouce(R.drawable.bg_add_construction_people);
		pw_change_task.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ConstructionChildTaskActivity.this, 1f);
			}
		});

	}

	/**
	 * Reads name and userLevel, so it must run after fetchIntent.
	 */
	private void bindView() {

		ll_construction_child_task = (LinearLayout) findViewById(R.id.ll_construction_child_task);
		lv_construction_child_task = (XListView) findViewById(R.id.lv_construction_child_task);
		ConstructionAdapter adapter = constructionAdapter = new ConstructionAdapter();
		lv_construction_child_task.setAdapter(adapter);
		setBaseTitle(name);
		setTitleLeftIcon(R.drawable.nine);
		boolean currentUnitIsJiafang = Util.isCurrentUnitIsJiafang(context);
		boolean currentUnitIsJianli = Util.isCurrentUnitIsJianli(context);
		boolean currentUnitIsShigongfang = Util.isCurrentUnitIsShigongfang(context);
		boolean isShejiUnit = Util.isCurrentUnitIsSheJiYuan(context);
		// Design units also need userLevel "1" or "2" to see the add button; the assign check in
		// the item click does not look at userLevel.
		if(currentUnitIsJiafang||currentUnitIsJianli||currentUnitIsShigongfang||(isShejiUnit&&("1".equals(userLevel) || "2".equals(userLevel)))){
			setRight1ResouceId(R.drawable.addtitlebar);
		}
		// Only pull-to-refresh is used; getData loads the whole list in one request, so load-more
		// stays off.
		lv_construction_child_task.setPullRefreshEnable(true);
		lv_construction_child_task.setPullLoadEnable(false);

	}

	/***************** 初始化popupwindow *********************/
	private void initPw(final String appConstCustomItemId, final String taskName) {
		List<String> list = new ArrayList<>();
		List<View.OnClickListener> listOnClickListener = new ArrayList<>();
		android.view.View.OnClickListener listener1 = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.i("showChangeTaskName", "change");
					showChangeCustomTask(appConstCustomItemId, taskName);
			}
		};
		android.view.View.OnClickListener listener2 = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.i("showChangeTaskName", "delete");
				deleteCustomTask(appConstCustomItemId);
			}
		};

		listOnClickListener.add(listener1);
		listOnClickListener.add(listener2);
		list.add("修改任务");
		list.add("删除任务");
		pw_change_task = new BasePopWindow(context, list, null,
				listOnClickListener);

	}

	/*********************修改自定义任务名称****************/
	protected void showChangeCustomTask(final String appConstCustomItemId,final String taskName) {
		pw_change_custom_task = new PopupWindow(context);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();

		pw_change_custom_task.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 80% of the display width, e.g. 1080 px gives an 864 px popup.
		pw_change_custom_task.setWidth((int) (width * 0.8));


		View view = View.inflate(context, R.layout.pw_custom_task, null);
		final EditText edt_add_custom_task = (EditText) view
				.findViewById(R.id.edt_add_custom_task);
		TextView cancelView = (TextView) view
				.findViewById(R.id.tv_cancle_add_custom);
		TextView submitView = (TextView) view
				.findViewById(R.id.tv_submit_add_custom);


		Util.setScreenAlpha(this, 0.7f);
		pw_change_custom_task.setContentView(view);
		pw_change_custom_task.setBackgroundDrawable(new BitmapDrawable());
		pw_change_custom_task.setFocusable(true);
		pw_change_custom_task.setOutsideTouchable(true);


		pw_change_custom_task.showAtLocation(ll_construction_child_task, Gravity.CENTER, 0,
				0);
		pw_change_custom_task.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ConstructionChildTaskActivity.this, 1f);
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_change_custom_task.dismiss();
				Util.setScreenAlpha(ConstructionChildTaskActivity.this, 1f);
			}
		});

		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emptiness check uses the untrimmed text, while the name that is sent and
				// compared is trimmed.
				if (!edt_add_custom_task.getText().toString().isEmpty()) {
					String newTaskName = edt_add_custom_task.getText().toString().trim();
					// An unchanged name is rejected locally, so no request is sent.
					if(!newTaskName.equals(taskName)){
						changeCustomTaskName(appConstCustomItemId,newTaskName);
					}else{
						ToastUtils.shortgmsg(context, "任务名称相同不需要修改");
					}

				} else {
					ToastUtils.shortgmsg(context, "任务名称不能为空");
				}

			}
		});
	}

	/**
	 * Sends a JSON PUT. The popup closes and the list reloads only when errcode is "200"; on any
	 * other code the popup stays open so the name can be edited again.
	 */
	private void changeCustomTaskName(String appConstCustomItemId, String newTaskName) {
		String url = ConstantUtils.updateAppConstCustomItem;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<>();
		map.put("app_const_cusom_item_id", appConstCustomItemId);
		map.put("name", newTaskName);
		// Jackson serialises the map into the JSON body; the headers are set only if serialisation
		// succeeds.
		ObjectMapper mapper = new ObjectMapper();

		try {
			String data = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(data.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		final Dialog dialog = Util
				.createProgressDialog(context, "正在提交");
		utils.send(HttpRequest.HttpMethod.PUT,
				url,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "修改失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							String errcode = jsonObject.getString("errcode");
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "修改成功");
								dialog.dismiss();
								pw_change_custom_task.dismiss();
								getData();
								Util.setScreenAlpha(ConstructionChildTaskActivity.this, 1f);
							} else {
								ToastUtils.shortgmsg(context, "修改失败,没有权限或者任务已开始");
								dialog.dismiss();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, "修改失败,请检查网络");
						}
					}
				});
	}

	/**
	 * 删除自定义任务
	 *
	 * @param appConstCustomItemId
	 */
	protected void deleteCustomTask(String appConstCustomItemId) {
		// The item id goes in the URL path; a DELETE carries no body.
		String url = ConstantUtils.deleteAppConstCustomItem + "/"
				+ appConstCustomItemId;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		final Dialog dialog = Util
				.createProgressDialog(context, "正在提交");
		utils.send(HttpRequest.HttpMethod.DELETE,
				url,
				params,
				new RequestCallBack<String>() {


					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "删除失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							String errcode = jsonObject.getString("errcode");
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "删除成功");
								dialog.dismiss();
								// The list reloads after a delete; the menu popup is not dismissed
								// here.
								getData();
							} else {
								ToastUtils.shortgmsg(context,
										"删除失败，没有权限");
								dialog.dismiss();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, "删除失败,请检查网络");
						}
					}
				});
	}

	/**
	 * Must run before bindView and before the first getData, which read these fields. level
	 * defaults to 1 for the top screen; the token comes from shared preferences, not from the
	 * intent.
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(context).getString("token", null);
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		pid = intent.getStringExtra("appConstItemId");
		parent_is_custom = intent.getStringExtra("parent_is_custom");
		level = intent.getIntExtra("level", 1);
		userLevel = SpUtils.getInstance(activity).getString("userlevel", "");
		name = intent.getStringExtra("name");

		Log.i("level", level + "");

	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_status;// 任务状态
		public TextView tv_note; // 备注
		public ImageView iv_next; // 箭头图标
		public ImageView iv_custom_tag; // 是否自定义标签

	}

	class ConstructionAdapter extends BaseAdapter {
		BitmapUtils bitmaputils;

		public ConstructionAdapter() {
			bitmaputils = new BitmapUtils(context);
		}

		@Override
		public int getCount() {
			return appConsts.size();
		}

		@Override
		public Object getItem(int position) {
			return appConsts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context,
						R.layout.item_contrection_child_task, null);
				holder.tv_name = (TextView) view
						.findViewById(R.id.tv_name_construction);
				holder.iv_next = (ImageView) view.findViewById(R.id.iv_next);
				holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
				holder.tv_note = (TextView) view.findViewById(R.id.tv_note);
				holder.iv_custom_tag = (ImageView) view
						.findViewById(R.id.iv_custom_tag);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setText(appConsts.get(position).name);

			// Grouping rows show an arrow and a note. The status label is INVISIBLE rather than
			// GONE, so it keeps its space in the layout.
			if (appConsts.get(position).is_task == 0) {
				// 箭头
				holder.iv_next.setVisibility(View.VISIBLE);
				holder.tv_status.setVisibility(View.INVISIBLE);
				holder.tv_note.setVisibility(View.VISIBLE);

			} else if (appConsts.get(position).is_task == 1) {
				// 任务状态
				holder.tv_note.setVisibility(View.GONE);
				holder.iv_next.setVisibility(View.INVISIBLE);
				holder.tv_status.setVisibility(View.VISIBLE);
				// Status codes: 0 unassigned, 1 assigned, 2 in progress, 3 awaiting confirmation,
				// 4 rejected, 5 confirmed. Other values leave the recycled view's previous text
				// and colour.
				int filetype = appConsts.get(position).task_status;
				switch (filetype) {
					case 0:
						holder.tv_status.setText("未分配");
						holder.tv_status.setBackgroundColor(getResources()
								.getColor(R.color.bg_blue));

						break;
					case 1:
						holder.tv_status.setText("已分配");
						holder.tv_status.setBackgroundColor(getResources()
								.getColor(R.color.bg_assigned));

						break;
					case 2:
						holder.tv_status.setText("进行中");
						holder.tv_status.setBackgroundColor(getResources()
								.getColor(R.color.bg_in_task));

						break;
					case 3:
						holder.tv_status.setText("待确认");
						holder.tv_status.setBackgroundColor(getResources()
								.getColor(R.color.bg_confirm));

						break;
					case 4:
						holder.tv_status.setText("已驳回");
						holder.tv_status.setBackgroundColor(getResources()
								.getColor(R.color.bg_reject));

						break;
					case 5:
						holder.tv_status.setText("已确认");
						holder.tv_status.setBackgroundColor(getResources()
								.getColor(R.color.bg_complete));

						break;

					default:
						break;
				}
			}

			// 自定义标签
			if (appConsts.get(position).is_custom == 0) {

				holder.iv_custom_tag.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_custom_tag.setVisibility(View.VISIBLE);
			}

			return view;
		}
	}

	/**
	 * Loads this level's children with project_group_id, level and pid. Called from onResume, so
	 * the list refreshes whenever the screen returns from a child screen or an edit.
	 */
	private void getData() {
		String url = ConstantUtils.getAppConsts;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("level", "" + level);
		params.addQueryStringParameter("pid", pid);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						UtilLog.e("tag", result.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(result.result);

							if (jsonObject.getString("errcode").equals("200")) {
								ProjectConstructionInfo info = new ProjectConstructionInfo();
								info = JsonUtils.ToGson(result.result, ProjectConstructionInfo.class);
								// A null or empty list shows the no-data state and keeps the
								// previous appConsts.
								if (info.msg.appConsts != null
										&& info.msg.appConsts.size() > 0) {
									loadSuccess();
									// The list is replaced, and a new adapter is set rather than
									// notifying the old one.
									ConstructionChildTaskActivity.this.appConsts = info.msg.appConsts;
									constructionAdapter = new ConstructionAdapter();
									lv_construction_child_task
											.setAdapter(constructionAdapter);
								} else {
									loadNoData();

								}

							} else {
								loadNoData();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	ConstructionAdapter constructionAdapter;

	/*******************自定义任务 ******************/
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		showAddTask();
	}

	private void showAddTask() {
		final PopupWindow pw_add_custom_task = new PopupWindow(context);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();

		pw_add_custom_task.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_add_custom_task.setWidth((int) (width * 0.8));


		View view = View.inflate(context, R.layout.pw_custom_task, null);
		final EditText edt_add_custom_task = (EditText) view
				.findViewById(R.id.edt_add_custom_task);
		TextView tv_title = (TextView) view
				.findViewById(R.id.tv_title_pw);
		tv_title.setText("自定义任务名称");
		TextView cancelView = (TextView) view
				.findViewById(R.id.tv_cancle_add_custom);
		TextView submitView = (TextView) view
				.findViewById(R.id.tv_submit_add_custom);


		Util.setScreenAlpha(this, 0.7f);
		pw_add_custom_task.setContentView(view);
		pw_add_custom_task.setBackgroundDrawable(new BitmapDrawable());
		pw_add_custom_task.setFocusable(true);
		pw_add_custom_task.setOutsideTouchable(true);


		pw_add_custom_task.showAtLocation(ll_construction_child_task, Gravity.CENTER, 0,
				0);
		pw_add_custom_task.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ConstructionChildTaskActivity.this, 1f);
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw_add_custom_task.isShowing()) {
					pw_add_custom_task.dismiss();
				}
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!edt_add_custom_task.getText().toString().isEmpty()) {
					// A location fix is required before the task is created. addTask reads the
					// coordinates from getLocLat and getLocLon, not from the callback arguments.
					openLocation(new OnReturnLocation() {
						@Override
						public void returnLocation(double loclat, double loclon) {
							addTask(edt_add_custom_task, pw_add_custom_task);
						}
					});
				} else {
					ToastUtils.shortgmsg(context, "任务名称不能为空");
				}

			}
		});
	}

	/**
	 * Creates a custom item under the current pid. is_task is always "1", so items added here are
	 * tasks, never grouping nodes. location is sent as "lat,lon".
	 */
	private void addTask(EditText editText, final PopupWindow pw_add_custom_task) {
		String task_name = editText.getText().toString();
		String url = ConstantUtils.addAppConstCustomItem;
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_group_id", project_group_id);
		map.put("pid", pid);
		map.put("name", task_name);
		// parent_is_custom comes from the intent and tells the server which id space pid belongs
		// to.
		map.put("parent_is_custom", parent_is_custom);
		map.put("is_task", "1");
		map.put("location", getLocLat()+","+getLocLon());
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		ObjectMapper mapper = new ObjectMapper();
		try {
			String data = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(data.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		final Dialog dialog = Util
				.createProgressDialog(context, "正在提交");
		utils.send(HttpRequest.HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "创建失败，请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							String errcode = jsonObject.getString("errcode");
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "创建成功");
								dialog.dismiss();
								pw_add_custom_task.dismiss();
								getData();
							} else {
								ToastUtils.shortgmsg(context, "创建失败");
								dialog.dismiss();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, "创建失败，请检查网络");
						}
					}
				});
	}

	/**
	 * 分配子任务
	 * @param assignGrap	分配方式（0 分配，1 自主抓取）
	 * @param isCustom 	是否是自定义分项（is_custom==0不是自定义分项）
	 * @param appConsItemId 	标准分项的ID
	 * @param appConsCustomItemId	自定义分项的ID
	 */
	private void assignAppConst(final String assignGrap, String isCustom, String appConsItemId, String appConsCustomItemId) {
		// Creates the task and assigns it in one call. On success the server's msg holds the new
		// app_const_task_id, and the detail screen opens for it.
		final Dialog dialog = Util.createProgressDialog(context, "正在提交数据");
		Map<String, String> map = new HashMap<>();
		String url = ConstantUtils.addAndAssignAppConstTask;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		try {


			//分配
			map.put("assign_grap",assignGrap);
			map.put("project_group_id",project_group_id);
			map.put("is_custom",isCustom);
			if(isCustom.equals("0")){
				map.put("app_const_item_id",appConsItemId);
			}else if(isCustom.equals("1")){
				map.put("app_const_custom_item_id",appConsCustomItemId);
			}

			Gson gson = new Gson();
			String data;

			data = gson.toJson(map);


			params.setBodyEntity(new StringEntity(data.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The dialog is shown here, not in onStart, and both callbacks dismiss it before anything
		// else.
		dialog.show();
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						// A network failure is only logged; no toast is shown.
						UtilLog.e("tag", msg.toString());

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						dialog.dismiss();
						UtilLog.e("tag", result.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "提交成功");
								// msg is read as a string and parsed again; it must contain
								// app_const_task_id.
								AssignId assignId = JsonUtils.ToGson(msg, AssignId.class);
								Intent intent = new Intent(context, ConstructionDetailActivity.class);
								intent.putExtra("app_const_task_id", "" + assignId.app_const_task_id);
								intent.putExtra("taskType","11");
								intent.putExtra("iszizhixing",1);
								startActivity(intent);
							} else {
								ToastUtils.shortgmsg(context, "提交失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	/**
	 * Only app_const_task_id is read from the assignment response.
	 */
	private class AssignId implements Serializable {

		public String app_const_task_id;

		}


}
