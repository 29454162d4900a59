package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureTaskDetails;
import com.mellania.ejianli.bean.MemberMangeResult;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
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

/**
 * 实测实量的发布任务(整改任务分配)
 */

public class MeasureTaskZhenggaiAssignActivity extends BaseActivity {

	private TextView tv_assign;
	private EditText et_task_name;
	private EditText et_standard_value;
	private EditText et_error_left;
	private EditText et_error_right;
	private EditText et_units;
	private EditText et_min_measure_qushu;
	private EditText et_min_measure_point;
	private TextView tv_task_name;
	private LinearLayout ll_zhuzeren_select;
	private CircleImageView cir_zhuzeren_head;
	private TextView tv_zhuzeren_name;
	private TextView tv_zhuzeren_edit;
	private TextView tv_xiezhuren_edit;
	private GridView gv_xiezhuren;
	private TimePickerView tpv;
	private EditText et_remarks;
	private ProgressBar pb;
	private TextView tv_unit_name;
	private String projectId;
	private LinearLayout ll_xiezhuren_select;
	private CircleImageView cir_xiezhuren_head;
	private TextView tv_xiezhuren_name;

	private BitmapUtils bitmapUtils;
	/**
	 * Request codes that onActivityResult uses to tell which picker has returned.
	 */
	private final int TO_SELECT_UNIT = 0;
	private final int TO_SELECT_ZHUZEREN = 1;
	private final int TO_SELECT_XIEZHUREN = 2;
	private List<MemberMangeResult.User> zhuzerenList;
	private List<MemberMangeResult.User> xiezhuorenList;
	private TextView tv_time;
	private MeasureTaskDetails details;
	private String finishTime;
	private String remark;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.measure_zhenggai_task);
		// fetchIntent has to run before initDatas, which reads details and finishTime. bindViews
		// has to run before the listeners and data are set.
		fetchIntent();
		bindViews();
		bindListenes();
		initDatas();
	}


	/**
	 * details must be in the intent, because initDatas reads its fields without a null check.
	 */
	private void fetchIntent() {
		Intent it = getIntent();
		details = (MeasureTaskDetails) it.getSerializableExtra("details" +
				"");
		finishTime = it.getStringExtra("finishTime");
		remark = it.getStringExtra("remark");
	}

	private void bindViews() {
		tv_assign = (TextView) findViewById(R.id.tv_assign_measure_task_assign);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name_measure_task_assign);
		et_task_name = (EditText) findViewById(R.id.et_task_name_measure_task_assign);
		et_standard_value = (EditText) findViewById(R.id.et_standard_value_measure_task_assign);
		et_error_left = (EditText) findViewById(R.id.et_error_left_measure_task_assign);
		et_error_right = (EditText) findViewById(R.id.et_error_right_measure_task_assign);
		et_units = (EditText) findViewById(R.id.et_units_measure_task_assign);
		et_min_measure_qushu = (EditText) findViewById(R.id.et_min_measure_qushu_measure_task_assign);
		et_min_measure_point = (EditText) findViewById(R.id.et_min_measure_point_measure_task_assign);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name_measure_task_assign);
		ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select_measure_task_assign);
		cir_zhuzeren_head = (CircleImageView) findViewById(R.id.cir_zhuzeren_head_measure_task_assign);
		tv_zhuzeren_name = (TextView) findViewById(R.id.tv_zhuzeren_name_measure_task_assign);
		tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit_measure_task_assign);
		tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit_measure_task_assign);
		gv_xiezhuren = (GridView) findViewById(R.id.gv_xiezhuren_measure_task_assign);
		tpv = (TimePickerView) findViewById(R.id.tpv_measure_task_assign);
		et_remarks = (EditText) findViewById(R.id.et_remarks_measure_task_assign);
		pb = (ProgressBar) findViewById(R.id.pb_measure_task_assign);
		ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select_measure_task_assign);
		cir_xiezhuren_head = (CircleImageView) findViewById(R.id.cir_xiezhuren_head_measure_task_assign);
		tv_xiezhuren_name = (TextView) findViewById(R.id.tv_xiezhuren_name_measure_task_assign);
		tv_time = (TextView) findViewById(R.id.tv_time_measure_task_assign);
	}

	//检查合法
	private boolean checkLegal() {
		String taskName = et_task_name.getText().toString().trim();
		String standardValue = et_standard_value.getText().toString().trim();
		String errorLeft = et_error_left.getText().toString().trim();
		String errorRight = et_error_right.getText().toString().trim();
		String units = et_units.getText().toString().trim();
		String minMeasureQushu = et_min_measure_qushu.getText().toString().trim();
		String minMeasurePoint = et_min_measure_point.getText().toString().trim();

		// The checks run in this order and stop at the first failure, so only one toast appears.
		// Until a unit is picked, no other message can show.
		if (StringUtil.isNullOrEmpty(projectId)) {
			Toast.makeText(context, "请先选择公司", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtil.isNullOrEmpty(taskName)) {
			Toast.makeText(context, "任务名称不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtil.isNullOrEmpty(standardValue)) {
			Toast.makeText(context, "标准值不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtil.isNullOrEmpty(errorLeft)) {
			Toast.makeText(context, "标准值左范围不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		// The left deviation must be 0 or less and the right one 0 or more. For example -2 and 3
		// pass, 0 and 0 pass, and 1 on the left is rejected.
		double left;
		try {
			left = Double.parseDouble(errorLeft);
		} catch (NumberFormatException e) {
			Toast.makeText(context, "标准值左范围格式不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		if (left > 0) {
			Toast.makeText(context, "标准值左范围不能大于0", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtil.isNullOrEmpty(errorRight)) {
			Toast.makeText(context, "标准值右范围不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		double right;
		try {
			right = Double.parseDouble(errorRight);
		} catch (NumberFormatException e) {
			Toast.makeText(context, "标准值右范围格式不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		if (right < 0) {
			Toast.makeText(context, "标准值右范围不能小于0", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtil.isNullOrEmpty(units)) {
			Toast.makeText(context, "单位不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtil.isNullOrEmpty(minMeasureQushu)) {
			Toast.makeText(context, "最小实测区数不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		// Counts must be whole numbers of at least 1, so "0" is rejected.
		if (Integer.parseInt(minMeasureQushu) <= 0) {
			Toast.makeText(context, "最小实测区数只能大于0", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtil.isNullOrEmpty(minMeasurePoint)) {
			Toast.makeText(context, "每区至少测量点数", Toast.LENGTH_LONG).show();
			return false;
		}

		if (Integer.parseInt(minMeasurePoint) <= 0) {
			Toast.makeText(context, "每区至少测量点数只能大于0", Toast.LENGTH_LONG).show();
			return false;
		}


		if (zhuzerenList == null || zhuzerenList.size() == 0) {
			Toast.makeText(context, "主责人不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		if (xiezhuorenList == null || xiezhuorenList.size() == 0) {
			Toast.makeText(context, "协助人不能为空", Toast.LENGTH_LONG).show();
			return false;
		}

		// Remarks are required here, even though the other fields are prefilled from details.
		String content = et_remarks.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(content)) {
			Toast.makeText(context, "备注不能为空", Toast.LENGTH_LONG).show();
			return false;
		}


		return true;
	}

	//发布任务
	private void assignTaskData() {
		// When validation fails nothing is sent and the progress bar stays hidden.
		if (checkLegal()) {
			pb.setVisibility(View.VISIBLE);
			HttpUtils httpUtils = new HttpUtils();
			//添加参数
			RequestParams params = new RequestParams();
			//添加请求头
			SpUtils sp = SpUtils.getInstance(getApplicationContext());
			String token = sp.get("token", null);
			params.addHeader("Authorization", token);

			//3.设置请求实体
			Map<String, Object> map = new HashMap<>();
			// user_id is held as a string but is sent as a JSON array of ints, for example
			// ["12","7"] becomes [12,7].
			List<Integer> executorIds = new ArrayList<>();
			for (MemberMangeResult.User user : xiezhuorenList) {
				int id = Integer.parseInt(user.user_id);
				executorIds.add(id);
			}
			// projectId is set only by the unit picker result, and checkLegal rejects the form
			// while it is still empty.
			map.put("project_id", projectId);
			map.put("is_custom", details.is_custom);
			map.put("actual_measure_item_id", details.actual_measure_item_id);
			map.put("actual_measure_custom_item_id", details.actual_measure_custom_item_id);

			// finishTime is sent exactly as it came in the intent. tv_time shows only the
			// TimeTools.parseTime form of it.
			map.put("expect_time", finishTime);
			// Only the first chosen leader is sent. checkLegal has already made sure the list is
			// not empty, so get(0) cannot fail here.
			map.put("leader", zhuzerenList.get(0).user_id);
			map.put("executors", executorIds);
			map.put("assign_comment", et_remarks.getText().toString().trim());
			map.put("name", et_task_name.getText().toString().trim());
			map.put("unit", et_units.getText().toString().trim());
			map.put("design_value", et_standard_value.getText().toString().trim());
			map.put("deviate_left", et_error_left.getText().toString().trim());
			map.put("deviate_right", et_error_right.getText().toString().trim());
			map.put("area_num", et_min_measure_qushu.getText().toString().trim());
			map.put("spot_num", et_min_measure_point.getText().toString().trim());

			Gson gson = new Gson();
			String s = gson.toJson(map);
			try {
				// StringEntity only throws for an unsupported charset, and Java always supports
				// UTF-8.
				params.setBodyEntity(new StringEntity(s, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			//4.发送请求,传递请求参数
			httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.assignActualMeasure, params, new RequestCallBack<String>() {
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
						JSONObject jb = new JSONObject(responseInfo.result);
						String errcode = jb.getString("errcode");
						String msg = jb.getString("msg");

						// Android's JSONObject.getString also turns a numeric errcode into text,
						// so 200 and "200" both count as success.
						if (errcode.equals("200")) {
							Toast.makeText(context, "分配成功", Toast.LENGTH_LONG).show();
							// RESULT_OK lets the screen that started this one know the task was
							// assigned.
							setResult(RESULT_OK);
							finish();
							// This screen registered itself in initDatas, so it is one of the
							// activities ActivityCollector holds.
							ActivityCollector.finishAll();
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
		setBaseTitle("任务分配");
		ActivityCollector.addActivity(this);
		// The time picker is hidden because the finish time is fixed by the caller and shown
		// read-only.
		tpv.setVisibility(View.GONE);
		tv_time.setVisibility(View.VISIBLE);
		tv_time.setText(TimeTools.parseTime(finishTime));

		//数据回显
		et_task_name.setText(details.name);
		// The + "" turns the numeric fields of details into text for the edit boxes.
		et_standard_value.setText(details.design_value + "");
		et_units.setText(details.unit);
		et_error_left.setText(details.deviate_left + "");
		et_error_right.setText(details.deviate_right + "");
		et_min_measure_qushu.setText(details.area_num + "");
		et_min_measure_point.setText(details.spot_num + "");
		tv_task_name.setText(details.name);

		// bitmapUtils is created during onCreate, before any picker result can reach
		// onActivityResult and use it.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

	}

	private void bindListenes() {
		//选择单位
		tv_unit_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaseSelectFloorActivity.class);
				startActivityForResult(intent, TO_SELECT_UNIT);
			}
		});

		//选择主责任人
		tv_zhuzeren_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
			}
		});

		// The leader row opens the picker only while no leader is chosen. After that, the edit
		// button is the way to change the choice.
		ll_zhuzeren_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zhuzerenList == null || zhuzerenList.size() == 0) {
					gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
				}
			}
		});

		//选择协助人
		tv_xiezhuren_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
			}
		});

		// This row always opens the picker, and it is hidden once at least one assistant is
		// chosen.
		ll_xiezhuren_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
			}
		});

		//点击指定
		tv_assign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				assignTaskData();
			}
		});
	}

	/**
	 * 去分配人界面。type分为主责人，协助人
	 */
	private void gotoSelectPersonActivity(int type) {
		Intent intent = new Intent(context, MeasureSelectTaskOperatePersonActivity.class);
		// Both current selections go to the picker so it opens showing what is already chosen for
		// each role.
		intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
		intent.putExtra("xiezhuorenList", (Serializable) xiezhuorenList);
		if (type == TO_SELECT_XIEZHUREN) {
			// Only the assistant request sets isXiezhuren; without this flag the picker is in
			// leader mode.
			intent.putExtra("isXiezhuren", true);
			startActivityForResult(intent, type);
		} else if (type == TO_SELECT_ZHUZEREN) {
			startActivityForResult(intent, type);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns a result other than RESULT_OK, so the current selection stays
		// as it was.
		if (requestCode == TO_SELECT_UNIT && resultCode == RESULT_OK) {
			projectId = data.getStringExtra("id");
			tv_unit_name.setText(data.getStringExtra("name"));
		} else if ((requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZEREN) && resultCode == RESULT_OK) {
			// Both lists are replaced from the picker result whichever role was picked, because
			// the picker gets both lists and returns both.
			zhuzerenList = (List<MemberMangeResult.User>) data.getSerializableExtra("zhuzerenList");
			xiezhuorenList = (List<MemberMangeResult.User>) data.getSerializableExtra("xiezhuorenList");

			if (zhuzerenList != null && zhuzerenList.size() > 0) {
				tv_zhuzeren_edit.setVisibility(View.VISIBLE);
				bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
				tv_zhuzeren_name.setText(zhuzerenList.get(0).name);
			} else {
				// An empty leader result puts back the placeholder head and the "请选择" prompt.
				tv_zhuzeren_edit.setVisibility(View.GONE);
				cir_zhuzeren_head.setImageResource(R.drawable.pepple);
				tv_zhuzeren_name.setText("请选择");
			}

			if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
				// Once assistants are chosen, the grid takes the place of the empty select row.
				ll_xiezhuren_select.setVisibility(View.GONE);
				gv_xiezhuren.setVisibility(View.VISIBLE);
				tv_xiezhuren_edit.setVisibility(View.VISIBLE);
				MyAdapter adapter = new MyAdapter(context, xiezhuorenList);
				gv_xiezhuren.setAdapter(adapter);
			} else {
				ll_xiezhuren_select.setVisibility(View.VISIBLE);
				gv_xiezhuren.setVisibility(View.GONE);
				tv_xiezhuren_edit.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Grid adapter for the chosen assistants, with its own BitmapUtils using the same placeholder
	 * image.
	 */
	private class MyAdapter extends BaseListAdapter<MemberMangeResult.User> {
		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context context, List<MemberMangeResult.User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder, so findViewById runs only when a row is first
			// inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_measure_task_assign, null);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_icon_item_measure_task_assign);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_task_assign);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MemberMangeResult.User user = list.get(position);
			bitmapUtils.display(holder.civ_head, user.user_pic);
			holder.tv_name.setText(user.name);

			return convertView;
		}

		class ViewHolder {
			private CircleImageView civ_head;
			private TextView tv_name;

		}


	}

}
