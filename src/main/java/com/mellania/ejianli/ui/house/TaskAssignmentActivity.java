package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.SelectDisPerTaskUsers;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.JournalPickerView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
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

//任务分配
public class TaskAssignmentActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_task_name, btn_sure;
	private ImageView iv_main_responsibility, iv_assist, iv_select_household, iv_select;
	private RelativeLayout rv_select_personnel_task, rv_select_household, rv_select_task;
	private RelativeLayout rl_back, rl_add;
	private TextView tv_title, tv_select_floor, tv_floor_name, tv_task_type, tv_task_work, tv_target_object;// tv_floor_name工程名称
	private TextView tv_select_household, tv_task, tv_main_select, tv_assist_select, tv_time;
	private TextView tv_year, tv_month, tv_day;
	private JournalPickerView jpv_year, jpv_month, jpv_day;
	private RelativeLayout rv_journal,rv_show_personnel;
	private GridView gv_personal;
	private TextView tv_select_Mainpeople, tv_select_Assistpeople, tv_task_house;// 人员选择部分
	private EditText edtTxt_describe;// 描述部分
	private BitmapUtils bitmapUtils;
	private String house_delivery_room_id, project_group_id, token, finish_year, finish_month, finish_day, public_year, public_month, public_day,
			leader_id, main_user_id, assistants_ids, house_delivery_room_name,
			finish_time = TimeTools.createTime(TimeTools.getCurTime());// finish_time选择的完成时间

	private String expected_dt, house_delivery_extra_task_id, house_delivery_pred_task_id, unit_name, atr_value = "2",

	describe_String,
			type;// 传给选择户页面的类型

	/**
	 * The add_* and *_RESULT_CODE values must match what each picker passes to setResult. The
	 * request codes only tell the returns apart.
	 */
	private int add_zj_RESULT_CODE = 101;// 协助人员返回码
	private int add_zj_REQUEST_CODE = 1;// 请求码
	private int add_main_RESULT_CODE = 102;// 主要人员返回码
	private int add_main_REQUEST_CODE = 2;// 请求码

	private int PreTask_RESULT_CODE = 107;// 选择任务返回码
	private int PreTask_REQUEST_CODE = 7;// 请求码
	private int Task_RESULT_CODE = 105;// 选择户返回码
	private int Task_REQUEST_CODE = 5;// 请求码

	private Intent intent;

	private int year_position, month_position, day_position;// 时间

	private boolean atr;

	private ScrollView sv_content;

	private TextView tv_garage_handover;// 车库交楼按钮
	private TextView tv_expand_time;// 扩展时间
	TimePickerView tpv_base;

	private List<SelectDisPerTaskUsers> data;
	private List<SelectDisPerTaskUsers> zj_result;
	List<String> add_user_id = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_assignment_activity);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bindViews();
		// Views must be bound before this call, since fetchIntent writes the task name, the room
		// name and the project name into them.
		fetchIntent();
		getData();
		bindListeners();
		// fetchIntent must run first, because it reads the room id checked here. A room passed in
		// by the caller starts the page in household mode.
		if (house_delivery_room_id != null) {
			Log.i("TASK_activity_id", house_delivery_room_id);
			rv_select_household.setVisibility(View.VISIBLE);
			tv_task_house.setTextColor(getResources().getColor(R.color.bg_gray_black));
			tv_task_work.setTextColor(Color.GRAY);

			SpUtils.getInstance(getApplicationContext()).save("boolean_roomid", "1");
			atr_value = "1";
		}
	}

	/**
	 * 初始化控件
	 */
	private void bindViews() {
		rv_select_personnel_task = (RelativeLayout) findViewById(R.id.rv_select_personnel_task);
		rv_select_household = (RelativeLayout) findViewById(R.id.rv_select_household);
		rv_select_task = (RelativeLayout) findViewById(R.id.rv_select_task);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_select_floor = (TextView) findViewById(R.id.tv_select_floor);

		tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
		tv_task_type = (TextView) findViewById(R.id.tv_task_type);
		tv_task_work = (TextView) findViewById(R.id.tv_task_work);
		tv_target_object = (TextView) findViewById(R.id.tv_target_object);
		tv_select_household = (TextView) findViewById(R.id.tv_select_household);

		tv_task = (TextView) findViewById(R.id.tv_task);
		btn_task_name = (Button) findViewById(R.id.btn_task_name);

		iv_main_responsibility = (ImageView) findViewById(R.id.iv_main_responsibility);
		tv_main_select = (TextView) findViewById(R.id.tv_main_select);
		iv_assist = (ImageView) findViewById(R.id.iv_assist);
		tv_assist_select = (TextView) findViewById(R.id.tv_assist_select);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rv_journal = (RelativeLayout) findViewById(R.id.rv_journal);
		gv_personal = (GridView) findViewById(R.id.gv_personnel);
		rv_show_personnel = (RelativeLayout) findViewById(R.id.rv_show_personnel);
		tv_select_Mainpeople = (TextView) findViewById(R.id.tv_select_Mainpeople);
		tv_select_Assistpeople = (TextView) findViewById(R.id.tv_select_Assistpeople);

		tv_task_house = (TextView) findViewById(R.id.tv_task_house);
		edtTxt_describe = (EditText) findViewById(R.id.edtTxt_describe);


		tpv_base = (TimePickerView) findViewById(R.id.tpv_base);
		tv_garage_handover = (TextView) findViewById(R.id.tv_garage_handover);
		sv_content = (ScrollView) findViewById(R.id.sv_content);

		tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
	}

	/*
	 * 获取来的Intent的值
	 */
	private void fetchIntent() {
		intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
		house_delivery_room_name = intent.getStringExtra("house_delivery_room_name");

		String task_name = intent.getStringExtra("task_name");
		house_delivery_extra_task_id = intent.getStringExtra("extraTask_id");
		house_delivery_pred_task_id = intent.getStringExtra("preTask_id");

		if (task_name != null) {
			btn_task_name.setText(task_name);
		}
		if (house_delivery_room_name != null) {
			tv_select_household.setText(house_delivery_room_name);
		}

		SpUtils.getInstance(getApplicationContext()).save("assist_project_id", project_group_id);

		String proname = SpUtils.getInstance(getApplicationContext()).get("proname", null);
		tv_floor_name.setText(proname);
		token = SpUtils.getInstance(context).get("token", null);
	}

	/**
	 * 设置标题和完成时间选择
	 */
	private void getData() {
		tv_title.setText("任务分配");
		rl_add.setVisibility(View.GONE);

		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
			@Override
			public void getTime(String time) {
				finish_time = TimeTools.createTime(time);
				// The picker's time string must have at least 11 characters, or substring throws.
				// finish_time keeps the full converted value; the label shows only the first 11
				// characters.
				tv_expand_time.setText(time.substring(0, 11));
			}
		});
	}

	private void bindListeners() {
		rl_back.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		rv_select_task.setOnClickListener(this);
		rv_select_household.setOnClickListener(this);
		rv_select_personnel_task.setOnClickListener(this);
		iv_main_responsibility.setOnClickListener(this);
		iv_assist.setOnClickListener(this);
		btn_task_name.setOnClickListener(this);

		tv_select_household.setOnClickListener(this);
		tv_select_Assistpeople.setOnClickListener(this);
		tv_select_Mainpeople.setOnClickListener(this);

		tv_task_house.setOnClickListener(this);
		tv_task_work.setOnClickListener(this);
		tv_garage_handover.setOnClickListener(this);
		tv_expand_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:

			// The request is built only inside the location callback, so the "location" field is
			// read after a position has been returned.
			openLocation(new OnReturnLocation() {

				@Override
				public void returnLocation(double longitude, double latitude) {
					getAssignData();
				}
			});

			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_task_name:
			// atr_value "2" (the default) means garage mode and "1" means household mode. Only
			// these two values open the task list, and each mode asks for a different applied_to
			// value.
			if (Integer.parseInt(atr_value) == 2) {// 车库
				Intent intent = new Intent(TaskAssignmentActivity.this, SelectPreTasksActivity.class);
				intent.putExtra("applied_to", "1");
				intent.putExtra("level", "1");
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("name", "任务列表");
				intent.putExtra("isManager", "1");
				startActivityForResult(intent, PreTask_REQUEST_CODE);

			} else if (Integer.parseInt(atr_value) == 1) {// 户
				Intent intent = new Intent(TaskAssignmentActivity.this, SelectPreTasksActivity.class);
				intent.putExtra("applied_to", "3");
				intent.putExtra("level", "1");
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("name", "任务列表");
				if (house_delivery_room_id != null) {
					intent.putExtra("house_delivery_room_id", house_delivery_room_id);
					intent.putExtra("isManager", "1");
					startActivityForResult(intent, PreTask_REQUEST_CODE);
				} else {
					ToastUtils.shortgmsg(context, "户不能为空");
					return;
				}
			}

			break;
		case R.id.tv_select_Mainpeople:
			// 主要人员选择
			Intent intent1 = new Intent(TaskAssignmentActivity.this, SelectMainPersonnelActivity.class);
			startActivityForResult(intent1, add_main_REQUEST_CODE);
			break;
		case R.id.tv_select_Assistpeople:
			// 协助人员选择
			Intent intent = new Intent(TaskAssignmentActivity.this, SelectAssistPersonnelActivity.class);
			// Assistants can only be chosen after a main person, because main_user_id is passed to
			// the assistant picker along with an empty starting list.
			if (main_user_id != null && !main_user_id.equals("")) {
				intent.putExtra("set_id", 101);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) new ArrayList<>());
				intent.putExtra("main_user_id", main_user_id);
				intent.putExtras(bundle);
				startActivityForResult(intent, add_zj_REQUEST_CODE);
			} else {
				ToastUtils.centermsg(getApplicationContext(), "请先选择主责人");
			}
			break;

		case R.id.tv_task_house:// 户点击事件
			tv_task_house.setTextColor(getResources().getColor(R.color.bg_gray_black));
			tv_task_work.setTextColor(Color.GRAY);
			tv_garage_handover.setTextColor(Color.GRAY);
			rv_select_household.setVisibility(View.VISIBLE);
			SpUtils.getInstance(getApplicationContext()).save("boolean_roomid", "1");
			// The mode is written to SpUtils under "boolean_roomid" and read back, so atr_value
			// and the stored value stay equal after a tab switch.
			atr_value = SpUtils.getInstance(getApplicationContext()).getString("boolean_roomid", null);
			// 传值设置null
			house_delivery_extra_task_id = null;
			house_delivery_pred_task_id = null;
			house_delivery_room_id = null;
			btn_task_name.setText("");
			type = null;
			tv_select_household.setText("选择户");

			break;
		case R.id.tv_task_work:// 车库点击事件
			tv_task_house.setTextColor(Color.GRAY);
			tv_task_work.setTextColor(getResources().getColor(R.color.bg_gray_black));
			tv_garage_handover.setTextColor(Color.GRAY);
			rv_select_household.setVisibility(View.GONE);
			SpUtils.getInstance(getApplicationContext()).save("boolean_roomid", "2");
			atr_value = SpUtils.getInstance(getApplicationContext()).getString("boolean_roomid", null);
			// 传值设置null
			house_delivery_extra_task_id = null;
			house_delivery_pred_task_id = null;
			house_delivery_room_id = null;
			btn_task_name.setText("");
			type = null;
			tv_select_household.setText("选择户");
			break;
		case R.id.tv_select_household:// 点击跳转选择户页面
			Intent intent5 = new Intent(TaskAssignmentActivity.this, SelectPayHousePlanActivity.class);
			intent5.putExtra("project_group_id", project_group_id);
			if (type != null) {
				intent5.putExtra("type", type);
			}
			startActivityForResult(intent5, Task_REQUEST_CODE);
			break;

		case R.id.tv_expand_time:
			if (tpv_base.getVisibility() == View.VISIBLE) {
				tpv_base.setVisibility(View.GONE);
			} else {
				tpv_base.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_garage_handover:// 车库交楼点击事件
			tv_task_house.setTextColor(Color.GRAY);
			tv_task_work.setTextColor(Color.GRAY);
			tv_garage_handover.setTextColor(getResources().getColor(R.color.bg_gray_black));
			rv_select_household.setVisibility(View.VISIBLE);
			SpUtils.getInstance(getApplicationContext()).save("boolean_roomid", "1");
			atr_value = SpUtils.getInstance(getApplicationContext()).getString("boolean_roomid", null);
			// 传值设置null
			house_delivery_extra_task_id = null;
			house_delivery_pred_task_id = null;
			house_delivery_room_id = null;
			btn_task_name.setText("");
			// Garage handover uses household mode ("1") but passes type "3" to the house picker.
			// The other two tabs reset type to null, so the picker gets no type.
			type = "3";
			tv_select_household.setText("选择户");

			break;
		default:
			break;
		}

	}

	/**
	 * 处理各选择页面的返回结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 ****/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 协助人员
		if (requestCode == add_zj_REQUEST_CODE && resultCode == add_zj_RESULT_CODE) {

			zj_result = (List<SelectDisPerTaskUsers>) data.getExtras().getSerializable("list");

			Log.i("Task_result", zj_result.toString());

			if ( zj_result.size() > 0) {
				iv_assist.setVisibility(View.GONE);
				tv_assist_select.setVisibility(View.GONE);
				rv_show_personnel.setVisibility(View.VISIBLE);
			}
			zj_result.size();
			zj_result.toArray();

			// add_user_id is appended to on every assistant selection and never cleared here. The
			// request body builds its assistant list from zj_result instead.
			for (int index2 = 0; index2 < zj_result.size(); index2++) {
				int house_delivery_team_id = zj_result.get(index2).getHouse_delivery_team_id();
				add_user_id.add("" + house_delivery_team_id);
			}

			SelectGridViewAdapter adapter3 = new SelectGridViewAdapter(context, zj_result);
			gv_personal.setAdapter(adapter3);

		}

		// 主要人员
		if (requestCode == add_main_REQUEST_CODE && resultCode == add_main_RESULT_CODE) {

			String user_name = data.getStringExtra("name");
			String user_pic = data.getStringExtra("user_pic");
			// leader_id comes from the "group_id" extra, and it is this value, not main_user_id,
			// that the request requires.
			leader_id = data.getStringExtra("group_id");
			main_user_id = data.getStringExtra("main_user_id");

			Log.i("user_name", user_name);
			if (user_name != null && user_pic != null) {
				tv_main_select.setText(user_name);
				bitmapUtils.display(iv_main_responsibility, user_pic);
			}
		}

		// 选择户界面调用
		if (requestCode == Task_REQUEST_CODE && resultCode == Task_RESULT_CODE) {
			house_delivery_room_name = data.getStringExtra("house_delivery_room_name");
			String old_project_name = data.getStringExtra("project_name");

			house_delivery_room_id = data.getStringExtra("house_delivery_room_id");
			unit_name = data.getStringExtra("unit_name");
			Log.i("Task_assist_unit_name", unit_name);

			// The house picker's project group replaces the one from the launching intent, so
			// later requests use the group of the chosen house.
			project_group_id = data.getStringExtra("project_group_id");

			tv_select_household.setText(old_project_name + " " + unit_name + " " + house_delivery_room_name);

		}
		// 任务预加载任务结果返回
		if (requestCode == PreTask_REQUEST_CODE && resultCode == PreTask_RESULT_CODE) {
			// 预加载id
			house_delivery_pred_task_id = data.getStringExtra("task_preTask_id");
			// 自定义id
			house_delivery_extra_task_id = data.getStringExtra("task_extraTask_id");
			// 预加载名称
			String preTask_name = data.getStringExtra("preTask_name");
			btn_task_name.setText(preTask_name);
			Log.i("Activty_as_result", "自定义id" + house_delivery_extra_task_id + "==预加载id" + house_delivery_pred_task_id + "==" + preTask_name);
		}
	}

	/*
	 * 户新增任务
	 */
	private void getAssignData() {
		// finish_time is copied at send time, so the latest picker choice is used.
		expected_dt = finish_time;

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("location", getLocLat() + "," + getLocLon());
		// 项目组id
		if (project_group_id != null) {
			map.put("project_group_id", project_group_id);
		} else {
			Toast.makeText(getApplicationContext(), "项目id为空", Toast.LENGTH_SHORT).show();
		}

		// 自定义任务id
		if (house_delivery_extra_task_id != null) {
			map.put("house_delivery_extra_task_id", house_delivery_extra_task_id);
		}
		// 预加载id
		if (house_delivery_pred_task_id != null) {
			map.put("house_delivery_pred_task_id", house_delivery_pred_task_id);
		}
		// At least one of the two task ids is required. Both are sent when both are set.
		if (house_delivery_extra_task_id == null && house_delivery_pred_task_id == null) {// 任务不能为空
			ToastUtils.centermsg(getApplicationContext(), "必须选择一个任务");
			return;
		}
		// Only household mode sends the room id. A missing room shows a message but does not stop
		// the request; only a missing task or a missing main person returns early.
		if (atr_value.equals("1")) {
			if (house_delivery_room_id != null) {
				map.put("house_delivery_room_id", house_delivery_room_id);
			} else {
				ToastUtils.shortgmsg(context, "必须选择房间");
			}
		}
		// 负责人id
		if (leader_id != null) {
			map.put("leader_id", leader_id);
		} else {
			Toast.makeText(getApplicationContext(), "必须选择一个主责人", Toast.LENGTH_SHORT).show();
			return;
		}

		// 协助人员id list
		if (zj_result != null && zj_result.size() > 0) {
			List<String> assistants_ids = new ArrayList<String>();
			for (int index = 0; index < zj_result.size(); index++) {
				int house_delivery_team_id = zj_result.get(index).getHouse_delivery_team_id();
				assistants_ids.add(Integer.toString(house_delivery_team_id));
			}
			map.put("assistants_ids", assistants_ids);
		}
		// 预计完成时间
		if (expected_dt != null) {
			map.put("expected_dt", expected_dt);
		} else {
			Toast.makeText(getApplicationContext(), "必须选择完成时间", Toast.LENGTH_SHORT).show();
		}
		// 描述 非必填
		String trim = edtTxt_describe.getText().toString();
		if (!StringUtil.isNullOrEmpty(trim)) {
			map.put("comments", trim);
		}

		// The map is sent as a UTF-8 JSON body. If serialization fails, the request still goes out
		// with only the headers.
		ObjectMapper mapper = new ObjectMapper();
		try {
			String value = mapper.writeValueAsString(map);
			// Http 请求包含一个body请求

			StringEntity se;

			se = new StringEntity(value, "UTF-8");

			params.setBodyEntity(se); // 参数是json
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final Dialog dialog = Util.createProgressDialog(context, "正在创建...");
		dialog.show();

		// The progress dialog is dismissed in both callbacks, so it never stays open after a reply
		// or a network failure.
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.assignHouseDeliveryTask, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "网络连接不成功");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);

					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode arrives as a string and is compared as an integer. 200 means the
					// task was created, and the page closes. Any other code shows msg as the error
					// text.
					if (Integer.parseInt(errcode) == 200) {
						String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

						// On success msg holds a JSON object rather than plain text, so it is
						// parsed again to read house_delivery_task_id.
						JSONObject jsonObject2 = new JSONObject(msg);
						String house_delivery_task_id = jsonObject2.getString("house_delivery_task_id");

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

}
