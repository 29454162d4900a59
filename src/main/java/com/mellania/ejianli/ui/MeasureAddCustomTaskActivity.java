package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureTaskLiraryResult;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.util.FontsTextWatcher;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One form serves both adding and editing a custom measure task. The mode comes from the "pid"
 * extra, and RESULT_OK is returned after the server accepts the change.
 */
public class MeasureAddCustomTaskActivity extends BaseActivity {
	private Button bt_submit;
	private EditText et_task_name;
	private EditText et_standard_value;
	private EditText et_error_left;
	private EditText et_error_right;
	private EditText et_units;
	private EditText et_min_measure_qushu;
	private EditText et_min_measure_point;

	// true为新增，false为修改
	private boolean isAdd;
	// 如果是新增的话，pid有值
	private String pid;
	// 如果是修改的话，task有值
	private MeasureTaskLiraryResult.Task task;
	// 第三方软键盘输入的值
	private String et_task_name_string = "";
    private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowMoreString = true;
		setViewTitleAndLoad(R.layout.measure_add_custom_task);
		fetchIntent();
		bindViews();
		bindListens();
		initDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		task = (MeasureTaskLiraryResult.Task) intent.getSerializableExtra("task");
		// A non-empty pid means add. Otherwise the "task" extra must be present, because initDatas
		// and modifyTaskData read its fields without a null check.
		if (!StringUtil.isNullOrEmpty(pid)) {// 新增
			isAdd = true;
		} else {// 修改
			isAdd = false;
		}
	}

	private void bindViews() {
		bt_submit = (Button) findViewById(R.id.bt_submit_measure_add_custom_task);
		et_task_name = (EditText) findViewById(R.id.et_task_name_measure_add_custom_task);
		et_standard_value = (EditText) findViewById(R.id.et_standard_value_measure_add_custom_task);
		et_error_left = (EditText) findViewById(R.id.et_error_left_measure_add_custom_task);
		et_error_right = (EditText) findViewById(R.id.et_error_right_measure_add_custom_task);
		et_units = (EditText) findViewById(R.id.et_units_measure_add_custom_task);
		et_min_measure_qushu = (EditText) findViewById(R.id.et_min_measure_qushu_measure_add_custom_task);
		et_min_measure_point = (EditText) findViewById(R.id.et_min_measure_point_measure_add_custom_task);
        pb = (ProgressBar) findViewById(R.id.pb_measure_add_custom_task);
	}

	private void bindListens() {
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAdd) {
					addTaskData();
				} else {
					modifyTaskData();
				}
			}
		});

		// The submitted task name comes from et_task_name_string, which this watcher keeps in step
		// with the field.
		et_task_name.addTextChangedListener(new FontsTextWatcher(et_task_name, activity) {

			@Override
			public void afterTextChanged(String ss) {
				et_task_name_string = ss;
			}
		});

	}

	/**
	 * Receives characters from the app's own keyboard, but only while the task name field has
	 * focus. An empty ch means backspace, which deletes the character before the selection start.
	 * For example, "abc" with the cursor at 2 becomes "ac". At position 0 nothing happens. A
	 * selected range is not replaced: insertion happens at its start.
	 */
	@Override
	public void inputChar(String ch) {
		if (et_task_name.hasFocus()) {
			if (ch.isEmpty()) {
				if (et_task_name.getSelectionStart() == 0) {
					return;
				}
				et_task_name.getText().delete(et_task_name.getSelectionStart() - 1, et_task_name.getSelectionStart());
			} else {
				et_task_name.getText().insert(et_task_name.getSelectionStart(), ch);
			}
		}
	}

	private void initDatas() {
		if (isAdd) {
			setBaseTitle("添加自定义任务");
			bt_submit.setText("确定添加");
		} else {
			setBaseTitle("修改自定义任务");
			bt_submit.setText("确定修改");
			et_task_name.setText(task.name);
			// Numeric task fields are turned into text by concatenating with "".
			et_standard_value.setText(task.design_value+"");
			et_units.setText(task.unit);
			et_error_left.setText(task.deviate_left+"");
			et_error_right.setText(task.deviate_right+"");
			et_min_measure_qushu.setText(task.area_num+"");
			et_min_measure_point.setText(task.spot_num+"");
		}
	}

	/**
	 * 检查数据合法性
	 */
	private boolean checkLegal() {
		// The name is read from the watcher's string and, unlike the other fields, is not trimmed.
		String task_name = et_task_name_string;
		String standard_value = et_standard_value.getText().toString().trim();
		String error_left = et_error_left.getText().toString().trim();
		String error_right = et_error_right.getText().toString().trim();
		String units = et_units.getText().toString().trim();
		String min_measure_qushu = et_min_measure_qushu.getText().toString().trim();
		String min_measure_point = et_min_measure_point.getText().toString().trim();

		if (StringUtil.isNullOrEmpty(task_name)) {
			Toast.makeText(context, "任务名称不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtil.isNullOrEmpty(standard_value)) {
			Toast.makeText(context, "标准值不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtil.isNullOrEmpty(error_left)) {
			Toast.makeText(context, "误差值左范围不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtil.isNullOrEmpty(error_right)) {
			Toast.makeText(context, "误差值右范围不能为空", Toast.LENGTH_LONG).show();
			return false;
		}else{
			// Non-numeric text shows a toast. The right deviation may be 0 but not negative. The
			// left deviation is only checked for being non-empty.
			double parseDouble;
			try {
				parseDouble = Double.parseDouble(error_right);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "误差值右范围必须为数字", Toast.LENGTH_LONG).show();
				return false;
			}
			if(parseDouble<0){
				Toast.makeText(context, "标准值右范围不能小于0", Toast.LENGTH_LONG).show();
				return false;
			}
			
		}
		if (StringUtil.isNullOrEmpty(units)) {
			Toast.makeText(context, "单位不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtil.isNullOrEmpty(min_measure_qushu)) {
			Toast.makeText(context, "最小实测区数不能为空", Toast.LENGTH_LONG).show();
			return false;
		}else{
			// This must be a whole number greater than 0. Text such as "1.5" shows a toast.
			int parseInt;
			try {
				parseInt = Integer.parseInt(min_measure_qushu);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "最小实测区数必须为整数", Toast.LENGTH_LONG).show();
				return false;
			}
			if(parseInt<=0){
				Toast.makeText(context, "最小实测区数只能大于0", Toast.LENGTH_LONG).show();
				return false;
			}
			
		}
		if (StringUtil.isNullOrEmpty(min_measure_point)) {
			Toast.makeText(context, "每区至少测量点数", Toast.LENGTH_LONG).show();
			return false;
		}else{
			int parseInt;
			try {
				parseInt = Integer.parseInt(min_measure_point);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "每区至少测量点数必须为整数", Toast.LENGTH_LONG).show();
				return false;
			}
			if(parseInt<=0){
				Toast.makeText(context, "每区至少测量点数只能大于0", Toast.LENGTH_LONG).show();
				return false;
			}
			
		}
		return true;
	}

	private void modifyTaskData() {
		if (checkLegal()) {
            pb.setVisibility(View.VISIBLE);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addHeader("Authorization",
					SpUtils.getInstance(getApplicationContext()).get("token", null));

			Map<String, Object> map = new HashMap<String, Object>();
			// Editing identifies the row by its item id. Adding sends project_group_id and pid
			// instead.
			map.put("actual_measure_custom_item_id", task.actual_measure_custom_item_id);
			map.put("name", et_task_name_string);
			map.put("unit", et_units.getText().toString().trim());
			// Values are sent as the trimmed strings the user typed, not as parsed numbers.
			map.put("design_value", et_standard_value.getText().toString().trim());
			map.put("deviate_left", et_error_left.getText().toString().trim());
			map.put("deviate_right", et_error_right.getText().toString().trim());
			map.put("area_num", et_min_measure_qushu.getText().toString().trim());
			map.put("spot_num", et_min_measure_point.getText().toString().trim());
			Gson gson = new Gson();
			String json = gson.toJson(map);

			try {
				// UTF-8 keeps Chinese names intact. Java always supports UTF-8, so this catch does
				// not run in practice.
				requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateActualMeasureCustomItem, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
                            pb.setVisibility(View.GONE);
							Toast.makeText(context, "网络访问异常，请检查网络", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
                            pb.setVisibility(View.GONE);
							Log.i("tag", responseInfo.result.toString());
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								String errCode = jsonObject.getString("errcode");
								String errMsg = jsonObject.getString("msg");
								if (errCode.equals("200")) {
									Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
									// RESULT_OK tells the calling screen that the task list
									// changed before this screen closes.
									setResult(RESULT_OK);
									finish();
								} else {
									Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}

	}

	private void addTaskData() {
		if (checkLegal()) {
            // The progress bar stays visible until one of the two callbacks hides it.
            pb.setVisibility(View.VISIBLE);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addHeader("Authorization",
					SpUtils.getInstance(getApplicationContext()).get("token", null));

			Map<String, Object> map = new HashMap<String, Object>();
			// If no project group is saved, "" is sent.
			map.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
			map.put("pid", pid);
			map.put("name", et_task_name_string);
			map.put("unit", et_units.getText().toString().trim());
			map.put("design_value", et_standard_value.getText().toString().trim());
			map.put("deviate_left", et_error_left.getText().toString().trim());
			map.put("deviate_right", et_error_right.getText().toString().trim());
			map.put("area_num", et_min_measure_qushu.getText().toString().trim());
			map.put("spot_num", et_min_measure_point.getText().toString().trim());
			Gson gson = new Gson();
			String json = gson.toJson(map);

			try {
				requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addActualMeasureCustomItem, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
                            pb.setVisibility(View.GONE);
							Toast.makeText(context, "网络访问异常，请检查网络", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
                            pb.setVisibility(View.GONE);
							Log.i("tag", responseInfo.result.toString());
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								String errCode = jsonObject.getString("errcode");
								String errMsg = jsonObject.getString("msg");
								if (errCode.equals("200")) {
									Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
									setResult(RESULT_OK);
									finish();
								} else {
									Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}

	}

}
