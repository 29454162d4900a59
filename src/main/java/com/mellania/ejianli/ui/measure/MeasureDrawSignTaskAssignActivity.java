package com.mellania.ejianli.ui.measure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.MarkTasks.MarkTask;
import com.mellania.ejianli.bean.MemberMangeResult.User;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.MeasureSelectTaskOperatePersonActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.util.FontsTextWatcher;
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
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureDrawSignTaskAssignActivity extends BaseActivity {

	private String nodeName;
	private TextView tv_node_name;
	private MyListView lv;
	private List<MarkTask> taskList;
	private TextView tv_unit_name;

	private LinearLayout ll_zhuzeren_select;
	private CircleImageView cir_zhuzeren_head;
	private TextView tv_zhuzeren_name;
	private TextView tv_zhuzeren_edit;
	private List<User> zhuzerenList;
	private TextView tv_xiezhuren_edit;
	private LinearLayout ll_xiezhuren_select;
	private CircleImageView cir_xiezhuren_head;
	private TextView tv_xiezhuren_name;
	private List<User> xiezhuorenList;
	private String et_remarks_string = "";
	private EditText et_remarks;
	private ScrollView sv;
	private ProgressBar pb;
	private String actual_measure_task_id;
	private final int TO_SELECT_UNIT = 0;
	private final int TO_SELECT_ZHUZEREN = 1;
	private final int TO_SELECT_XIEZHUREN = 2;
	private int selecTaskIndex;
	private int TO_TASK_DES = 3;
	private BitmapUtils bitmapUtils;
	private TextView tv_time;
	private AlertDialog selectTimeDialog;
	private String selectTime;
	/**
	 * Seconds since the epoch, as a decimal string. It is reset in initDatas and replaced only
	 * when the time dialog's save button is pressed.
	 */
	private String finishTime = System.currentTimeMillis() / 1000 + "";
	private String project_id;
	private String project_name;
	private LinearLayout ll_draw_parent;// 作图的父布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowMoreString = true;
		setViewTitleAndLoad(R.layout.measure_node_assign);
		// The intent must be read before initDatas, which uses nodeName, project_name and
		// taskList. Views must be bound before listeners are attached.
		fetchIntent();
		bindViews();
		bindListenes();
		initDatas();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		nodeName = intent.getStringExtra("nodeName");
		taskList = (List<MarkTask>) intent.getSerializableExtra("taskList");
		actual_measure_task_id = intent.getStringExtra("actual_measure_task_id");

		project_id = intent.getStringExtra("project_id");
		project_name = intent.getStringExtra("project_name");
	}

	private void bindViews() {
		tv_node_name = (TextView) findViewById(R.id.tv_node_name_measure_node_assign);
		lv = (MyListView) findViewById(R.id.lv_measure_node_assign);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name_measure_node_assign);

		ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select_measure_node_assign);
		cir_zhuzeren_head = (CircleImageView) findViewById(R.id.cir_zhuzeren_head_measure_node_assign);
		tv_zhuzeren_name = (TextView) findViewById(R.id.tv_zhuzeren_name_measure_node_assign);
		tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit_measure_node_assign);

		tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit_measure_node_assign);
		ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select_measure_node_assign);
		cir_xiezhuren_head = (CircleImageView) findViewById(R.id.cir_xiezhuren_head_measure_node_assign);
		tv_xiezhuren_name = (TextView) findViewById(R.id.tv_xiezhuren_name_measure_node_assign);

		gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren_measure_node_assign);
		et_remarks = (EditText) findViewById(R.id.et_remarks_measure_node_assign);
		sv = (ScrollView) findViewById(R.id.sv_measure_node_assign);
		pb = (ProgressBar) findViewById(R.id.pb_measure_node_assign);

		ll_draw_parent = (LinearLayout) findViewById(R.id.ll_draw_parent);
		// The drawing area is never used on this screen.
		ll_draw_parent.setVisibility(View.GONE);

		tv_time = (TextView) findViewById(R.id.tv_time);

	}

	/**
	 * The checks run in this order: project, then responsible person, then finish time. Only the
	 * first failure is shown.
	 */
	private boolean checkLegal() {
		if (StringUtil.isNullOrEmpty(project_id)) {
			Toast.makeText(context, "请先选择楼", Toast.LENGTH_LONG).show();
			return false;
		}
		if (zhuzerenList == null || zhuzerenList.size() == 0) {
			Toast.makeText(context, "主责人不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		// finishTime holds whole seconds, so it is scaled to milliseconds before comparing. For
		// example, "1700000000" becomes 1700000000000. initDatas sets it to the current second,
		// which always fails this check, so a later time must be picked first.
		if (Long.parseLong(finishTime) * 1000 <= System.currentTimeMillis()) {
			Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		assignTaskData();
	}

	private MyGridView gv_xiezhuren;

	/**
	 * 分配任务
	 */
	private void assignTaskData() {

		if (checkLegal()) {

			pb.setVisibility(View.VISIBLE);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The token comes from shared preferences. If none is stored, the header value is
			// null.
			params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));

			Map<String, Object> map = new HashMap<String, Object>();
			List<Integer> xiezhuorenids = new ArrayList<Integer>();

			if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
				for (User user : xiezhuorenList) {
					// Every helper user_id must be a numeric string, or parseInt throws. With no
					// helpers, an empty executors list is sent.
					xiezhuorenids.add(Integer.parseInt(user.user_id));
				}
			}
			List<String> fujianids = new ArrayList<String>();
			map.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
			map.put("actual_measure_task_id", actual_measure_task_id);
			// Only the first chosen responsible person is sent. checkLegal has already ensured the
			// list is not empty.
			map.put("leader", zhuzerenList.get(0).user_id);
			map.put("executors", xiezhuorenids);
			map.put("expect_time", finishTime);
			// Starts as "" and is updated by the watcher, so the comment is never null.
			map.put("assign_comment", et_remarks_string);

			Set<String> set = map.keySet();
			for (String string : set) {
				UtilLog.e("tag", string + "--" + map.get(string));
			}
			Gson gson = new Gson();
			try {
				// Gson serialises the map as the JSON body. The encoding is UTF-8 so the Chinese
				// remarks survive.
				StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
				params.setBodyEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.grapActualMeasureTasks, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							pb.setVisibility(View.GONE);
							Toast.makeText(context, "网络访问异常，请检查网络", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> jsonstr) {
							pb.setVisibility(View.GONE);
							Log.i("tag", jsonstr.result.toString());
							try {
								JSONObject json = new JSONObject(jsonstr.result);
								// Both "errcode" and "msg" must be present. If either is missing,
								// the JSONException is only printed, and the user sees nothing
								// beyond the hidden progress bar.
								String error_code = json.getString("errcode");
								String msg = json.getString("msg");
								if (error_code.equals("200")) {
									Toast.makeText(context, "分配成功", Toast.LENGTH_LONG).show();
									String groupID = SpUtils.getInstance(context).get("project_group_id", null);
									AddTrackUtils.INSTANCE.addTrack(context, true, groupID,
											"9", actual_measure_task_id, "",
											new AddTrackCallBack() {
												@Override
												public void finishNow(boolean isContinue) {
													setResult(RESULT_OK);
													finish();
													ActivityCollector.finishAll();
												}
											});
								} else {
									Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	private void initDatas() {
		tv_unit_name.setText(project_name);
		sv.scrollTo(0, 0);
		finishTime = System.currentTimeMillis() / 1000 + "";
		setBaseTitle("批量分配");
		setRight1Text("分配");
		tv_node_name.setText("节点名称:    " + nodeName);
		TaskAdapter taskAdapter = new TaskAdapter(context, taskList);
		lv.setAdapter(taskAdapter);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		tv_time.setText(TimeTools.parseTimeYmd(finishTime));
		initSelectTimeDialog();
	}

	private void bindListenes() {
		tv_zhuzeren_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
			}
		});
		ll_zhuzeren_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once a responsible person is chosen, this area no longer opens the picker; the
				// edit link does. The helper area below always opens it.
				if (zhuzerenList == null || zhuzerenList.size() == 0) {
					gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
				}
			}
		});
		tv_xiezhuren_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
			}
		});
		ll_xiezhuren_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
			}
		});
		tv_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the dialog. initSelectTimeDialog must have run, which initDatas
				// guarantees, before any tap can arrive.
				if (selectTimeDialog.isShowing()) {
					selectTimeDialog.dismiss();
				} else {
					selectTimeDialog.show();
				}
			}
		});

		FontsTextWatcher watcher = new FontsTextWatcher(et_remarks, activity) {

			@Override
			public void afterTextChanged(String s) {
				et_remarks_string = s;
			}
		};
		et_remarks.addTextChangedListener(watcher);

	}

	// 输入特殊字符
	@Override
	public void inputChar(String text) {
		// Special characters go only to the remarks field, and only while it has focus.
		if (!et_remarks.hasFocus()) {
			return;
		}
		// An empty string means delete one character before the cursor. At position 0 there is
		// nothing to delete. With a selected range, only the character before its start is
		// removed.
		if (text.isEmpty()) {// 删除
			if (et_remarks.getSelectionStart() == 0) {
				return;
			}
			et_remarks.getText().delete(et_remarks.getSelectionStart() - 1, et_remarks.getSelectionStart());
		} else {
			et_remarks.getText().insert(et_remarks.getSelectionStart(), text);
		}
	}

	private void gotoSelectPersonActivity(int typeid) {
		Intent intent = new Intent(context, MeasureSelectTaskOperatePersonActivity.class);
		// Both current selections are passed so the picker starts from them. isXiezhuren is set
		// only when choosing helpers. Any other typeid starts nothing.
		intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
		intent.putExtra("xiezhuorenList", (Serializable) xiezhuorenList);
		if (typeid == TO_SELECT_XIEZHUREN) {
			intent.putExtra("isXiezhuren", true);
			startActivityForResult(intent, typeid);
		} else if (typeid == TO_SELECT_ZHUZEREN) {
			startActivityForResult(intent, typeid);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SELECT_UNIT && resultCode == RESULT_OK) {
			tv_unit_name.setText(data.getStringExtra("name"));
		} else if ((requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZEREN) && resultCode == RESULT_OK) {
			// The picker returns both lists whichever role was edited, so both are replaced
			// together, and the views for each role are rebuilt.
			zhuzerenList = (List<User>) data.getSerializableExtra("zhuzerenList");
			xiezhuorenList = (List<User>) data.getSerializableExtra("xiezhuorenList");

			if (zhuzerenList != null && zhuzerenList.size() > 0) {
				tv_zhuzeren_edit.setVisibility(View.VISIBLE);
				bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
				tv_zhuzeren_name.setText(zhuzerenList.get(0).name);
			} else {
				tv_zhuzeren_edit.setVisibility(View.GONE);
				cir_zhuzeren_head.setImageResource(R.drawable.pepple);
				tv_zhuzeren_name.setText("请选择");

			}
			if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
				ll_xiezhuren_select.setVisibility(View.GONE);
				gv_xiezhuren.setVisibility(View.VISIBLE);
				tv_xiezhuren_edit.setVisibility(View.VISIBLE);
				PersonAdapter xiezhurenAdapter = new PersonAdapter(context, xiezhuorenList);
				gv_xiezhuren.setAdapter(xiezhurenAdapter);

			} else {
				ll_xiezhuren_select.setVisibility(View.VISIBLE);
				gv_xiezhuren.setVisibility(View.GONE);
				tv_xiezhuren_edit.setVisibility(View.GONE);
			}
		} else if (requestCode == TO_TASK_DES && resultCode == RESULT_OK) {
			MarkTask task = (MarkTask) data.getSerializableExtra("task");
			// Overwrites the entry at selecTaskIndex in place. The adapter is then recreated so
			// the list shows the new task.
			taskList.set(selecTaskIndex, task);
			TaskAdapter taskAdapter = new TaskAdapter(context, taskList);
			lv.setAdapter(taskAdapter);
		}
	}

	private class TaskAdapter extends BaseListAdapter<MarkTask> {

		public TaskAdapter(Context context, List<MarkTask> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_measure_node, null);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_measure_node);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_node);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MarkTask task = list.get(position);

			holder.tv_content.setText(task.name);
			// The selection icon is always hidden. This list only displays the assigned tasks.
			holder.iv_select.setVisibility(View.GONE);

			return convertView;
		}

		class ViewHolder {
			TextView tv_content;
			ImageView iv_select;
		}
	}

	private class PersonAdapter extends BaseListAdapter<User> {
		/**
		 * This adapter keeps its own loader with the same placeholder as the header image.
		 */
		private BitmapUtils bitmapUtils = null;

		public PersonAdapter(Context context, List<User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_measure_task_assign, null);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_icon_item_measure_task_assign);

				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_task_assign);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			User user = list.get(position);
			bitmapUtils.display(holder.civ_head, user.user_pic);
			holder.tv_name.setText(user.name);
			return convertView;
		}

		class ViewHolder {
			private TextView tv_name;
			private CircleImageView civ_head;

		}
	}

	private void initSelectTimeDialog() {
		selectTimeDialog = new AlertDialog.Builder(context).create();
		selectTimeDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown and dismissed once before its window content is replaced. The first
		// show builds the AlertDialog's own layout, so a content view set before that would be
		// overwritten.
		selectTimeDialog.show();
		selectTimeDialog.dismiss();
		Window dialogWindow = selectTimeDialog.getWindow();
		dialogWindow.setContentView(R.layout.base_dialog_select_time_ymd);
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = selectTimeDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(p);
		Button btn_cancle = (Button) dialogWindow.findViewById(R.id.btn_cancle);
		Button btn_save = (Button) dialogWindow.findViewById(R.id.btn_save);
		TimePickerView tpv = (TimePickerView) dialogWindow.findViewById(R.id.tpv);
		tpv.setPickerType(2);
		// Seeds selectTime from the picker's starting value, so saving without scrolling still
		// assigns something. Later changes go through TimeTools.createTime.
		selectTime = tpv.getParseTime();
		tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String parseTime) {
				selectTime = TimeTools.createTime(parseTime);
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTimeDialog.dismiss();
				// finishTime changes only on save. Cancel leaves the previous value and its label
				// as they were.
				finishTime = selectTime;
				tv_time.setText(TimeTools.parseTimeYmd(finishTime));
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTimeDialog.dismiss();
			}
		});
	}

}
