package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureTaskLiraryResult;
import com.mellania.ejianli.bean.MeasureTaskLiraryResult.Task;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.google.gson.Gson;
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
 * 任务库界面
 */
public class MeasureTaskLibraryActivity extends BaseActivity {
	private SwipeListView lv;
	private ProgressBar pb;
	private List<Task> list;
	private int level = 1;// 等级
	private String pid = "-1";

	private MyAdapter adapter;
	private String parentCodeName;// 父级名称
	private String nodeName;
	private int TO_ADD_TASK = 1;
	private String userId;
	private int TO_TASK_LIBRARY = 2;
	private boolean isFromDrawMark = false;
	private String actual_measure_drawing_mark_id;
	private String project_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setViewTitleAndLoad(R.layout.base_swipelistview);

		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		// With no "level" extra, the screen acts as the top level.
		level = intent.getIntExtra("level", 1);
		pid = intent.getStringExtra("pid");
		parentCodeName = intent.getStringExtra("parentCodeName");
		nodeName = intent.getStringExtra("nodeName");
		// The current false value is used as the default, so a missing extra keeps normal browsing
		// mode.
		isFromDrawMark = intent.getBooleanExtra("isFromDrawMark", isFromDrawMark);
		actual_measure_drawing_mark_id = intent.getStringExtra("actual_measure_drawing_mark_id");
		project_id = intent.getStringExtra("project_id");
	}

	private void bindViews() {
		lv = (SwipeListView) findViewById(R.id.slv_base_swipelistview);
		pb = (ProgressBar) findViewById(R.id.pb_base_swipelistview);
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Task task = list.get(position);
				// Level 1 lists parent items; tapping one opens this same screen at level 2, with
				// the item's id as pid. At level 2 a tap either toggles selection (attaching from
				// a drawing mark) or opens the task detail.
				if (level == 1) {
					Intent intent = new Intent(context, MeasureTaskLibraryActivity.class);
					intent.putExtra("pid", task.actual_measure_item_id);
					intent.putExtra("project_id", project_id);
					intent.putExtra("level", 2);
					// nodeName is passed down so the level-2 screen can forward it to batch
					// assignment.
					intent.putExtra("nodeName", task.name);
					intent.putExtra("isFromDrawMark", isFromDrawMark);
					intent.putExtra("actual_measure_drawing_mark_id", actual_measure_drawing_mark_id);
					// The request code TO_TASK_LIBRARY lets onActivityResult recognise a finished
					// attach on the level-2 screen.
					startActivityForResult(intent, TO_TASK_LIBRARY);

				} else {
					if (isFromDrawMark) {// 来自挂接任务
						// Selection lives only on the Task objects in memory. Any reload through
						// getData replaces the list and clears it.
						task.isSelect = !task.isSelect;
						adapter.notifyDataSetChanged();
					} else {
						Intent intent = new Intent(context, MeasureTaskDesActivity.class);
						intent.putExtra("task", task);
						startActivity(intent);
					}

				}
			}
		});
	}

	private void initDatas() {
		setBaseTitle("任务库");
		userId = SpUtils.getInstance(context).get("user_id", "");
		ActivityCollector.addActivity(this);
		// The right-hand button only appears at level 2: "confirm" in drawing-mark mode, batch
		// assignment otherwise.
		if (level == 2) {

			if (isFromDrawMark) {
				setRight1Text("确认");

			} else {
				setRight1Text("批量分配");
			}
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		if (isFromDrawMark) {// 确认
			List<Task> tasks = new ArrayList<Task>();
			for (Task task : list != null ? list : new ArrayList<Task>()) {
				if (task.isSelect) {
					tasks.add(task);
				}
			}
			// At least one task has to be selected before anything is posted.
			if (tasks.size() > 0) {
				guajieRenwu();
			} else {
				ToastUtils.shortgmsg(context, "当前没有选中的任务");
			}
		} else {// 批量分配
			Intent intent = new Intent(this, MeasureNodeAssignActivity.class);
			// The whole list is passed, not just a selection. The cast needs the runtime list to
			// be Serializable.
			intent.putExtra("taskList", (Serializable) list);
			intent.putExtra("nodeName", nodeName);
			intent.putExtra("actual_measure_item_id", pid);
			startActivity(intent);
		}

	}

	/**
	 * 挂接任务
	 */
	private void guajieRenwu() {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		// The selection is collected again here, because the list built in onRight1Click is local
		// to that method.
		List<Task> tasks = new ArrayList<Task>();
		for (Task task : list) {
			if (task.isSelect) {
				tasks.add(task);
			}
		}

		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("project_id", project_id);
		resultMap.put("actual_measure_item_id", pid);
		resultMap.put("actual_measure_drawing_mark_id", actual_measure_drawing_mark_id);
		// The task list is turned into a JSON string first and then put inside the outer JSON. The
		// server therefore receives "tasks" as a string field, not as an array.
		resultMap.put("tasks", JsonUtils.toJSonStr(tasks));
		for (String key : resultMap.keySet()) {
			UtilLog.e("tag", key + "--" + resultMap.get(key));
		}
		Gson gson = new Gson();
		try {
			StringEntity entity = new StringEntity(gson.toJson(resultMap), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.actualMeasureTagTasks, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					// errcode comes back as a string; 200 means success.
					if (Integer.parseInt(errcode) == 200) {// 成功

						ToastUtils.shortgmsg(context, "挂结成功");
						// RESULT_OK lets the level-1 screen's onActivityResult close as well.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 删除数据
	 */
	private void deleteData(String actual_measure_custom_item_id) {
		pb.setVisibility(View.VISIBLE);
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteActualMeasureCustomItem + "/"
				+ actual_measure_custom_item_id, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				pb.setVisibility(View.GONE);
				try {
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", info.result);
					if (Integer.parseInt(errcode) == 200) {// 成功

						ToastUtils.shortgmsg(context, "删除成功");
						// The list is reloaded so the deleted row goes away.
						getData();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("level", "" + level);
		// pid is only sent below the top level; level 1 asks for root items.
		if (level != 1) {
			params.addQueryStringParameter("pid", "" + pid);
		}
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString(
				"project_group_id", ""));

		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureItems, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					// The loading state is cleared before parsing, so an error response can still
					// switch to the no-network view.
					loadSuccess();
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", info.result);
					if (Integer.parseInt(errcode) == 200) {// 成功

						// On success the "msg" field carries the JSON payload. Otherwise it
						// carries error text.
						MeasureTaskLiraryResult problemResult = JsonUtils.ToGson(msg, MeasureTaskLiraryResult.class);
						list = problemResult.items;
						// A missing or empty item list shows the no-data state instead of an
						// adapter.
						if (list != null && list.size() > 0) {
							adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);

						} else {
							loadNoData();
						}
					} else {
						ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning OK from adding or modifying a custom task reloads the list so the change shows
		// up.
		if (requestCode == TO_ADD_TASK && resultCode == RESULT_OK) {
			getData();
		} else if (requestCode == TO_TASK_LIBRARY && resultCode == RESULT_OK) {
			if (isFromDrawMark) {
				setResult(resultCode);
				finish();
			}
		}
	}

	class MyAdapter extends BaseListAdapter<Task> {

		public MyAdapter(Context context, List<Task> beans) {
			super(context, beans);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			final Task task = list.get(position);
			final ViewHolder holder = new ViewHolder();
			View leftView;
			// The swipe layout, with its delete and modify buttons, is only used for unassigned
			// custom tasks created by the current user, outside drawing-mark mode. A new view is
			// inflated on every call, so convertView is never reused.
			if (task.is_assign == 0 && task.is_task == 1 && task.is_custom == 1 && userId.equals(task.insert_user)
					&& !isFromDrawMark) {
				leftView = inflater.inflate(R.layout.item_measure_task, null);
				View rightView = inflater.inflate(R.layout.item_measure_task_right, null);
				convertView = new SwipeItemLayout(leftView, rightView, null, null);

				holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add_custom_item_measure_task);
				holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add_custom_item_measure_task);
				holder.tv_custum_tag = (TextView) convertView.findViewById(R.id.tv_cutstom_tag_item_measure_task);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_task);
				holder.ll_delete = (LinearLayout) convertView
						.findViewById(R.id.ll_delete_task_item_measure_task_right);
				holder.ll_modify = (LinearLayout) convertView
						.findViewById(R.id.ll_modify_task_item_measure_task_right);
				holder.iv_isselct = (ImageView) convertView.findViewById(R.id.iv_isselct);
			} else {
				leftView = inflater.inflate(R.layout.item_measure_task, null);
				convertView = leftView;
				holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add_custom_item_measure_task);
				holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add_custom_item_measure_task);
				holder.tv_custum_tag = (TextView) convertView.findViewById(R.id.tv_cutstom_tag_item_measure_task);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_task);
				holder.iv_isselct = (ImageView) convertView.findViewById(R.id.iv_isselct);
			}

			// Rows that are not tasks hide the add entry, the custom tag and the checkbox.
			if (task.is_task == 0) {// 不是任务
				holder.ll_add.setVisibility(View.GONE);
				holder.tv_custum_tag.setVisibility(View.GONE);
				holder.iv_isselct.setVisibility(View.GONE);
			} else {
				// 选中标签
				if (isFromDrawMark) {
					holder.iv_isselct.setVisibility(View.VISIBLE);
					if (task.isSelect) {
						holder.iv_isselct.setImageResource(R.drawable.check_true);
					} else {
						holder.iv_isselct.setImageResource(R.drawable.check_false);
					}
				} else {
					holder.iv_isselct.setVisibility(View.GONE);
				}

				// 添加自定义任务入口
				if (position == 0 && !isFromDrawMark) {
					holder.ll_add.setVisibility(View.VISIBLE);
				} else {
					holder.ll_add.setVisibility(View.GONE);
				}

				// 自定义标签
				if (task.is_custom == 1 && !isFromDrawMark) {
					holder.tv_custum_tag.setVisibility(View.VISIBLE);
				} else {
					holder.tv_custum_tag.setVisibility(View.GONE);
				}
			}

			holder.tv_name.setText(task.name);

			holder.iv_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MeasureAddCustomTaskActivity.class);
					// The new custom task is created under the current parent pid.
					intent.putExtra("pid", pid);
					startActivityForResult(intent, TO_ADD_TASK);
				}
			});

			// ll_delete and ll_modify are only looked up in the swipe layout branch above, so this
			// condition has to stay in step with that one.
			if (task.is_assign == 0 && task.is_task == 1 && task.is_custom == 1 && userId.equals(task.insert_user)
					&& !isFromDrawMark) {
				// 删除
				holder.ll_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.showDialog(context, "是否删除任务?", "是", "否", new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								deleteData(task.actual_measure_custom_item_id);
							}
						}, null);
					}
				});
				// 修改
				holder.ll_modify.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MeasureAddCustomTaskActivity.class);
						intent.putExtra("task", task);
						startActivityForResult(intent, TO_ADD_TASK);
					}
				});
			}

			return convertView;
		}

		class ViewHolder {
			private TextView tv_name;
			private TextView tv_custum_tag;
			private LinearLayout ll_add;
			private ImageView iv_add;
			private LinearLayout ll_delete;
			private LinearLayout ll_modify;
			private ImageView iv_isselct;
		}

	}
}
