package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.UnderUserAs;
import com.mellania.ejianli.bean.ZongjianAssignTaskResult.UnassignTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.TimePickerView.OnTimeChangeListener;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总监批量分配任务的界面
 */
public class ZongjianTaskBatchAssignActivity extends BaseActivity {

	private LinearLayout ll_look_task;
	private PopupWindow popupWindow;
	private List<UnassignTask> taskList;
	private TaskAdapter taskAdapter;
	private TimePickerView tpv;
	private EditText et_task_des;
	private BitmapUtils bitmapUtils;
	private LinearLayout ll_zhuzeren_select;
	private CircleImageView cir_zhuzeren_head;
	private TextView tv_zhuzeren_name;
	private TextView tv_zhuzeren_edit;
	private List<UnderUserAs> zhuzerenList;
	private List<UnderUserAs> xiezhurenList;
	private final int TO_SELECT_ZHUZHEREN = 1;
	private final int TO_SELECT_XIEZHUREN = 2;
	private TextView tv_xiezhuren_edit;
	private LinearLayout ll_xiezhuren_select;
	private MyGridView gv_xiezhuren;
	private CircleImageView cir_xiezhuren_head;
	private TextView tv_xiezhuren_name;
	private Button bt_confirm_assign;
	private ScrollView sv;
	/**
	 * Starts at the current time in epoch seconds, so isLegal rejects the assignment until the
	 * picker sets a later time.
	 */
	private String finishTime = System.currentTimeMillis() / 1000 + "";
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_zongjian_task_batch_assign);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		// The caller must supply "taskList". The popup adapter, isLegal and assignTask all iterate
		// it.
		taskList = (List<UnassignTask>) getIntent().getSerializableExtra("taskList");
	}

	private void initDatas() {
		setBaseTitle("任务分配");
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		// 界面加载后滚动到顶部
		handler.post(new Runnable() {
			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	private void bindListeners() {
		// The popup width comes from the measured width of ll_look_task, which is known only after
		// layout. This listener runs on every layout pass, so the null check builds the popup only
		// once.
		ll_look_task.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (popupWindow == null) {
					View popWindow = getLayoutInflater().inflate(R.layout.base_listview, null, false);
					ListView listView = (ListView) popWindow.findViewById(R.id.lv_base_listview);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Toggles the flag on the shared taskList entry. isLegal and
							// assignTask read this same flag to decide which tasks to send.
							taskList.get(position).isSelect = !taskList.get(position).isSelect;
							taskAdapter.notifyDataSetChanged();
						}
					});
					popWindow.setBackgroundColor(Color.parseColor("#fdfcfc"));
					taskAdapter = new TaskAdapter(context, taskList);
					listView.setAdapter(taskAdapter);
					popupWindow = new PopupWindow(popWindow, ll_look_task.getMeasuredWidth(), Util.dip2px(
							context, 200), true);
					popupWindow.setOutsideTouchable(true);
					// A background drawable together with setOutsideTouchable lets a touch outside
					// the popup dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
				}
			}
		});
		ll_look_task.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.showAsDropDown(ll_look_task);
			}
		});
		tpv.setOnTimeChangeListener(new OnTimeChangeListener() {
			@Override
			public void getTime(String showTime) {
				// createTime turns the shown text into the epoch-seconds string that is checked
				// and sent as expected_end_time.
				finishTime = TimeTools.createTime(showTime);
				UtilLog.e("tag", showTime + "得到完成时间" + finishTime
						+ TimeTools.parseTime(finishTime, TimeTools.ZI_YMD));
			}
		});
		tv_zhuzeren_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_ZHUZHEREN);
			}
		});
		ll_zhuzeren_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole row opens the picker only while no lead person is chosen. After that,
				// the edit text opens it.
				if (zhuzerenList == null || zhuzerenList.size() == 0) {
					gotoSelectPersonActivity(TO_SELECT_ZHUZHEREN);
				}
			}
		});
		tv_xiezhuren_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
			}
		});
		ll_xiezhuren_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
			}
		});
		bt_confirm_assign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLegal()) {
					getLocationOperate("1");
				}
			}
		});
	}

	private void getLocationOperate(final String type) {
		// The request is sent only after a location is returned, so getLocLat and getLocLon hold a
		// fix when assignTask runs.
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				// "1" is the only type that triggers the assignment.
				if ("1".equals(type)) {
					assignTask();
				}
			}
		});
	}

	private void bindViews() {
		bt_confirm_assign = (Button) findViewById(R.id.bt_confirm_assign);
		sv = (ScrollView) findViewById(R.id.sv);
		ll_look_task = (LinearLayout) findViewById(R.id.ll_look_task);
		tpv = (TimePickerView) findViewById(R.id.tpv);
		ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select);
		cir_zhuzeren_head = (CircleImageView) findViewById(R.id.cir_zhuzeren_head);
		tv_zhuzeren_name = (TextView) findViewById(R.id.tv_zhuzeren_name);
		tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit);
		tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit);
		ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select);
		cir_xiezhuren_head = (CircleImageView) findViewById(R.id.cir_xiezhuren_head);
		tv_xiezhuren_name = (TextView) findViewById(R.id.tv_xiezhuren_name);
		gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren);
		et_task_des = (EditText) findViewById(R.id.et_task_des);
	}

	/** 跳转至选择主责或配合人时的,activity */
	private void gotoSelectPersonActivity(int requestCode) {
		Intent intent = null;
		if (Util.isCurrentUnitIsShigongfang(context)) {
			intent = new Intent(context, ShigongfangSelectZhuzeOrXiezhuPersonActivity.class);
		} else {
			intent = new Intent(context, SelectZhuzeOrXiezhuPersonActivity.class);
		}
		// Both current selections are passed so the picker can show and return them.
		intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
		intent.putExtra("xiezhurenList", (Serializable) xiezhurenList);
		// isXiezhuren is set only for the helper picker, and the lead picker opens without it.
		if (requestCode == TO_SELECT_XIEZHUREN) {
			intent.putExtra("isXiezhuren", true);
			startActivityForResult(intent, requestCode);
		} else if (requestCode == TO_SELECT_ZHUZHEREN) {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZHEREN) && resultCode == RESULT_OK) {
			// Both lists are replaced from the result whichever picker returned, so the picker
			// must hand back both. A null or empty list resets that part of the screen to its
			// empty state.
			zhuzerenList = (List<UnderUserAs>) data.getSerializableExtra("zhuzerenList");
			xiezhurenList = (List<UnderUserAs>) data.getSerializableExtra("xiezhurenList");
			if (zhuzerenList != null && zhuzerenList.size() > 0) {
				tv_zhuzeren_edit.setVisibility(View.VISIBLE);
				bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
				tv_zhuzeren_name.setText(zhuzerenList.get(0).name);
			} else {
				tv_zhuzeren_edit.setVisibility(View.GONE);
				cir_zhuzeren_head.setImageResource(R.drawable.pepple);
				tv_zhuzeren_name.setText("请选择");
			}
			if (xiezhurenList != null && xiezhurenList.size() > 0) {
				ll_xiezhuren_select.setVisibility(View.GONE);
				gv_xiezhuren.setVisibility(View.VISIBLE);
				tv_xiezhuren_edit.setVisibility(View.VISIBLE);
				PersonAdapter adapter = new PersonAdapter(context, xiezhurenList);
				gv_xiezhuren.setAdapter(adapter);
			} else {
				ll_xiezhuren_select.setVisibility(View.VISIBLE);
				gv_xiezhuren.setVisibility(View.GONE);
				tv_xiezhuren_edit.setVisibility(View.GONE);
			}
		}

	}

	/** 判断数据是否合法 */
	private boolean isLegal() {
		if (zhuzerenList == null || zhuzerenList.size() == 0) {
			ToastUtils.shortgmsg(context, "主责人不能为空");
			return false;
		}
		// finishTime is in seconds and currentTimeMillis in milliseconds; "100" becomes 100000 ms
		// before the comparison.
		if (Long.parseLong(finishTime) * 1000 <= System.currentTimeMillis()) {
			Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
			return false;
		}
		boolean isSelectOne = false;
		for (UnassignTask task : taskList) {
			if (task.isSelect) {
				isSelectOne = true;
			}
		}
		if (!isSelectOne) {
			Toast.makeText(context, "当前没有选中任何任务", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/** 发送分配信息到网络 */
	private void assignTask() {
		final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
		dialog.show();
		String token = SpUtils.getInstance(this).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		List<Integer> ids = new ArrayList<Integer>();
		for (UnassignTask task : taskList) {
			if (task.isSelect) {
				ids.add(Integer.parseInt(task.project_task_id));
			}
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("project_task_ids", ids);
		datas.put("expected_end_time", finishTime);
		// Only the first chosen lead person is sent, as a string id.
		datas.put("leader_id", zhuzerenList.get(0).user_id + "");
		datas.put("assign_comment", et_task_des.getText().toString());
		List<Integer> assistList = new ArrayList<Integer>();
		// The "assists" key is left out when no helper is chosen, rather than sent as an empty
		// list.
		if (xiezhurenList != null && xiezhurenList.size() > 0) {
			for (UnderUserAs as : xiezhurenList) {
				assistList.add(as.user_id);
			}
			datas.put("assists", assistList);
		}
		String position = "";
		Set<String> keySet = datas.keySet();
		for (String key : keySet) {
			position += key + "的值" + datas.get(key) + "  ";
		}
		// Location is added after the log string is built, so it is sent but never logged.
		datas.put("location", getLocLat() + "," + getLocLon());
		UtilLog.e("tag", position);
		Gson gson = new Gson();

		try {
			StringEntity bodyEntity = new StringEntity(gson.toJson(datas), "UTF-8");
			params.setBodyEntity(bodyEntity);
		} catch (Exception e) {
		}
		utils.send(HttpMethod.POST, ConstantUtils.assignTasks, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure only closes the dialog, so the selections stay in place for a
				// retry.
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// Only errcode 200 counts as success. Any other code shows the server's msg
					// and keeps the screen open.
					if (Integer.parseInt(errcode) == 200) {
						// Only the id of the first selected task goes back to the caller, even
						// when several were assigned.
						Intent intent = getIntent();
						if (taskList != null && taskList.size() > 0) {
							for (int i = 0; i < taskList.size(); i++) {
								if (taskList.get(i).isSelect) {
									intent.putExtra("project_task_id", taskList.get(i).project_task_id);
									break;
								}
							}
						}
						setResult(RESULT_OK, intent);
						ToastUtils.shortgmsg(context, "分配成功");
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

	/** 显示任务名称的adapter */
	class TaskAdapter extends BaseListAdapter<UnassignTask> {
		public TaskAdapter(Context context, List<UnassignTask> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UnassignTask unassignTask = list.get(position);
			holder.tv_name.setText(unassignTask.name);
			if (unassignTask.isSelect) {
				holder.iv_select.setVisibility(View.VISIBLE);
				holder.iv_select.setImageResource(R.drawable.red_duigou);
			} else {
				// INVISIBLE keeps the row layout fixed. Setting it on every bind clears the mark
				// on recycled rows.
				holder.iv_select.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			ImageView iv_select;
		}
	}

	/**
	 * Shows the chosen helpers' avatars and names. It uses its own BitmapUtils with the same
	 * placeholder images as the activity.
	 */
	private class PersonAdapter extends BaseListAdapter<UnderUserAs> {

		private BitmapUtils bitmapUtils = null;

		public PersonAdapter(Context context, List<UnderUserAs> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_measure_task_assign, null);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_icon_item_measure_task_assign);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_task_assign);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UnderUserAs as = list.get(position);
			bitmapUtils.display(holder.civ_head, as.user_pic);
			holder.tv_name.setText(as.name);
			return convertView;
		}

		class ViewHolder {
			private CircleImageView civ_head;
			private TextView tv_name;
		}
	}
}
