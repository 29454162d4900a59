package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.SectionResult.Section;
import com.mellania.ejianli.bean.ZizhixingTaskResult;
import com.mellania.ejianli.bean.ZizhixingTaskResult.Task;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节点=》自主任务=》分配
 */
public class ZizhuquAssignAcitivity extends BaseActivity {

	private ScrollView sv;
	private String project_id;
	private ImageView iv_add_task;
	private LinearLayout ll_task_list;
	private List<ZizhixingTaskResult.Task> selectTaskList;
	private ImageView iv_add_cengduan;
	private LinearLayout ll_cengduan_list;
	private TextView tv_time;
	private ImageView iv_select_time;
	private TimePickerView tpv;
	private String selectTime;
	private String finishTime;
	private AlertDialog selectTimeDialog;
	private TextView tv_zhuzeren;
	private EditText et_remark;
	private Button bt_assign;
	private final int TO_CENGDUAN = 0;
	List<SectionResult.Section> sectionList;
	private LinearLayout ll_cengduan;
	private boolean isExsitCengduan = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_zizhuqu_assign_acitivity);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	public ZizhuquAssignAcitivity() {
		super();
		// The default deadline is now, in whole seconds since the epoch, kept as a string. For
		// example, 1234567890123 ms becomes "1234567890". It is set in the constructor so
		// initDatas can show it before any pick.
		finishTime = System.currentTimeMillis() / 1000 + "";

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		selectTaskList = (List<ZizhixingTaskResult.Task>) intent.getSerializableExtra("selectTaskList");
		// If the caller passes no flag, the section area stays enabled.
		isExsitCengduan = intent.getBooleanExtra("isExsitCengduan", isExsitCengduan);
	}

	private void bindViews() {
		bt_assign = (Button) findViewById(R.id.bt_assign);
		sv = (ScrollView) findViewById(R.id.sv);
		iv_add_task = (ImageView) findViewById(R.id.iv_add_task);
		ll_task_list = (LinearLayout) findViewById(R.id.ll_task_list);
		iv_add_cengduan = (ImageView) findViewById(R.id.iv_add_cengduan);
		ll_cengduan_list = (LinearLayout) findViewById(R.id.ll_cengduan_list);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_select_time = (ImageView) findViewById(R.id.iv_select_time);
		tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren);
		et_remark = (EditText) findViewById(R.id.et_remark);
		ll_cengduan = (LinearLayout) findViewById(R.id.ll_cengduan);

	}

	private void initDatas() {
		project_id = SpUtils.getInstance(context).getString("project_id", "");
		initTask();
		setBaseTitle("任务分配");
		tv_zhuzeren.setText(SpUtils.getInstance(context).getString("user_name", ""));
		tv_time.setText(TimeTools.parseTimeYmd(finishTime));
		initSelectTimeDialog();

		// Without sections the whole section block is hidden and isLegal skips the section check.
		if (!isExsitCengduan) {
			ll_cengduan.setVisibility(View.GONE);

		} else {
			ll_cengduan.setVisibility(View.VISIBLE);
		}

	}

	private void initSelectTimeDialog() {
		selectTimeDialog = new AlertDialog.Builder(context).create();
		selectTimeDialog.setCanceledOnTouchOutside(false);
		// Showing and at once dismissing the dialog makes it build its window first, so the custom
		// layout set on the window below replaces the default AlertDialog content instead of being
		// overwritten when it is first shown.
		selectTimeDialog.show();
		selectTimeDialog.dismiss();
		Window window = selectTimeDialog.getWindow();
		window.setContentView(R.layout.base_dialog_select_time_ymd);
		window.setGravity(Gravity.BOTTOM); // dialog显示在底部
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lParams = selectTimeDialog.getWindow().getAttributes();
		// Stretch the bottom dialog to the full screen width.
		lParams.width = display.getWidth(); // 宽度为屏幕大小
		window.setAttributes(lParams);
		Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
		Button btn_save = (Button) window.findViewById(R.id.btn_save);

		tpv = (TimePickerView) window.findViewById(R.id.tpv);
		// Seed selectTime from the picker's initial value, so Save without touching the picker
		// still stores a valid time.
		selectTime = tpv.getParseTime();
		tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
			@Override
			public void getTime(String s) {
				selectTime = TimeTools.createTime(s);
			}
		});
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTimeDialog.dismiss();
				// finishTime changes only on Save. Cancel leaves the previous deadline.
				finishTime = selectTime;
				tv_time.setText(TimeTools.parseTimeYmd(finishTime));
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏日期选择图
				selectTimeDialog.dismiss();
			}
		});
	}

	private void bindListeners() {
		bt_assign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "1" sends task tree ids plus sections when the section area is in use. "2" sends
				// project task ids only, to a different endpoint.
				if (isLegal()) {
					if (isExsitCengduan) {
						getLocationOperate("1");
					} else {
						getLocationOperate("2");
					}
				}
			}

		});

		iv_select_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same icon toggles the picker open and closed.
				if (selectTimeDialog.isShowing()) {
					selectTimeDialog.dismiss();
				} else {
					selectTimeDialog.show();
				}
			}
		});

		iv_add_cengduan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到 具体层段列表
				Intent intent = new Intent(context, ZizhuaquCengduanListActivity.class);
				List<String> code_tree_ids = new ArrayList<String>();
				// Section choices depend on the chosen tasks, so their tree ids are passed along,
				// and the picker is not opened with no tasks.
				if (selectTaskList != null && selectTaskList.size() > 0) {
					ll_task_list.setVisibility(View.VISIBLE);
					for (int i = 0; i < selectTaskList.size(); i++) {
						code_tree_ids.add(selectTaskList.get(i).code_tree_id);
					}
					// The cast picks the Serializable overload of putExtra; ArrayList is
					// Serializable.
					intent.putExtra("code_tree_ids", (Serializable) code_tree_ids);
					startActivityForResult(intent, TO_CENGDUAN);
				} else {
					ToastUtils.shortgmsg(context, "当前无任务不能添加层段");

				}

			}
		});

		iv_add_task.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Hands the current selection, including any deletions made here, back to the
				// selection screen and closes this one.
				intent.putExtra("selectTaskList", (Serializable) selectTaskList);
				setResult(RESULT_OK, intent);// 返回已选择也面
				finish();
			}
		});
	}

	private void initTask() {
		ll_task_list.removeAllViews();
		if (selectTaskList != null && selectTaskList.size() > 0) {
			ll_task_list.setVisibility(View.VISIBLE);
			for (int i = 0; i < selectTaskList.size(); i++) {
				Task task = selectTaskList.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_text_and_right_delete, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(task.name);
				ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
				iv_delete.setTag(i);
				iv_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is unboxed to an int so List.remove(int) removes by index, not
						// by object. The list and the child views stay in the same order, so one
						// index removes both.
						int position = (Integer) v.getTag();
						selectTaskList.remove(position);
						ll_task_list.removeViewAt(position);
						// After a removal, every later row has shifted down by one. Re-tagging
						// each row with its new index keeps the next delete aligned. For example,
						// deleting row 1 of 0,1,2 retags the old row 2 as 1.
						for (int j = 0; j < ll_task_list.getChildCount(); j++) {
							ll_task_list.getChildAt(j).findViewById(R.id.iv_delete).setTag(j);
						}

					}
				});
				ll_task_list.addView(view, params);
			}
		} else {
			ll_task_list.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == TO_CENGDUAN && resultCode == Activity.RESULT_OK) {
			// The returned list replaces any earlier selection, and the rows are rebuilt from it.
			sectionList = (List<SectionResult.Section>) intent.getSerializableExtra("sectionList");
			initSections();

		}
	}

	private void initSections() {
		ll_cengduan_list.removeAllViews();
		if (sectionList != null && sectionList.size() > 0) {
			ll_cengduan_list.setVisibility(View.VISIBLE);
			for (int i = 0; i < sectionList.size(); i++) {
				SectionResult.Section section = sectionList.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_text_and_right_delete, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(section.floor_name + "-" + section.section_name);
				ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
				iv_delete.setTag(i);
				iv_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						sectionList.remove(position);
						ll_cengduan_list.removeViewAt(position);
						// Same re-indexing as for tasks, so sectionList and the rows keep matching
						// positions.
						for (int j = 0; j < ll_cengduan_list.getChildCount(); j++) {
							ll_cengduan_list.getChildAt(j).findViewById(R.id.iv_delete).setTag(j);
						}

					}
				});
				ll_cengduan_list.addView(view, params);
			}
		} else {
			ll_cengduan_list.setVisibility(View.GONE);
		}

	}

	private boolean isLegal() {
		// Tasks are always required. Sections are required only when the section area is shown.
		if (selectTaskList == null || selectTaskList.size() == 0) {
			ToastUtils.shortgmsg(context, "当前的任务不能为空");
			return false;
		} else if (isExsitCengduan) {
			if (sectionList == null || sectionList.size() == 0) {
				ToastUtils.shortgmsg(context, "当前的层段不能为空");
				return false;

			}
		}
		return true;
	}

	// 获取当前定位
	private void getLocationOperate(final String type) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double locLon, double locLat) {
				// The request is sent only after a location is returned, because both bodies carry
				// it.
				if ("1".equals(type)) {
					assignTask();
				} else if ("2".equals(type)) {
					daZhunbeiYanshouAssignTask();
				}
			}
		});
	}

	/**
	 * 任务分配
	 */
	private void assignTask() {
		final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
		dialog.show();
		String token = SpUtils.getInstance(this).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);


		Map<String, Object> maps = new HashMap<String, Object>();
		List<String> sectionIds = new ArrayList<String>();
		List<String> codeTsIds = new ArrayList<String>();
		for (Task task : selectTaskList) {
			codeTsIds.add(task.code_tree_id);
		}
		// Sections may be absent in this path; an empty list is then sent as an empty JSON array.
		if (sectionList != null && sectionList.size() > 0) {
			for (Section section : sectionList) {
				sectionIds.add(section.section_id);
			}
		}
		maps.put("project_id", project_id);
		maps.put("code_tree_ids", codeTsIds);
		maps.put("section_ids", sectionIds);
		maps.put("expected_end_time", finishTime);
		maps.put("assign_comment", et_remark.getText().toString());
		// The location is sent as "lat,lon", the reverse of the callback's (lon, lat) argument
		// order.
		maps.put("location", getLocLat() + "," + getLocLon());

		String str = "";
		for (String key : maps.keySet()) {
			str = str + key + "的值" + maps.get(key) + "  ";
		}
		UtilLog.e("tag", str);

		Gson gson = new Gson();
		try {
			// Gson turns the map into a JSON object, and the id lists become JSON arrays.
			StringEntity entity = new StringEntity(gson.toJson(maps), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
		}
		utils.send(HttpMethod.POST, ConstantUtils.grapSelfTasks, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsObj = new JSONObject(responseInfo.result);
					String errcode = jsObj.getString("errcode");
					String msg = jsObj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// Only errcode 200 counts as success. It sets RESULT_OK so the caller can
					// refresh, then closes. Any other code shows the server's msg.
					if (Integer.parseInt(errcode) == 200) {
						setResult(RESULT_OK);
						ToastUtils.shortgmsg(context, "分配成功");
						finish();
					} else {

						ToastUtils.shortgmsg(context, msg + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发送任务给大准备验收对象
	 */
	private void daZhunbeiYanshouAssignTask() {
		final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
		dialog.show();
		String token = SpUtils.getInstance(this).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, Object> maps = new HashMap<String, Object>();
		String ids="";
		for (ZizhixingTaskResult.Task task : selectTaskList) {
			// Join the task ids with commas and drop the last one. For example, ids 3 and 7 give
			// "3,7". isLegal rejects an empty selection before this runs.
			ids += task.project_task_id+",";
		}
		if(ids.endsWith(",")){
			ids = ids.substring(0,ids.length()-1);
		}
		maps.put("project_task_id", ids);
		maps.put("expected_end_time", finishTime);
		maps.put("assign_comment", et_remark.getText().toString());
		maps.put("location", getLocLat() + "," + getLocLon());

		String str = "";
		for (String key : maps.keySet()) {
			str = str + key + "的值" + maps.get(key) + "  ";
		}
		UtilLog.e("tag", str);

		Gson gson = new Gson();
		try {
			StringEntity entity = new StringEntity(gson.toJson(maps), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
		}
		utils.send(HttpMethod.POST, ConstantUtils.assignSelfTask, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsObj = new JSONObject(responseInfo.result);
					String errcode = jsObj.getString("errcode");
					String msg = jsObj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						setResult(RESULT_OK);
						ToastUtils.shortgmsg(context, "分配成功");
						finish();
					} else {

						ToastUtils.shortgmsg(context, msg + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
