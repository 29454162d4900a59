package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Form for one building's layout counts. It validates the inputs and passes them as extras to
 * ModifyBuildingActivity for preview. Mode "1" asks for units, floors and rooms per floor. Mode
 * "2" asks for floors, zones and spaces per zone. The same fields are relabelled for each mode.
 */
public class HouseProgressActivity extends BaseActivity {
	private TextView tv_project_name;
	private EditText edt_unit_num;
	private EditText edt_section_num;
	private EditText edt_room_num;
	private EditText edt_independent_room_num;
	private Button btn_num_style;
	private Button btn_az_style;
	private TextView tv_unit_num_desc;
	private TextView tv_section_num_desc;
	private TextView tv_room_num_desc;
	private Button btn_preview;
	/**
	 * Stays 0 until a numbering style is picked: 1 for btn_num_style, 2 for btn_az_style. Preview
	 * is refused while it is 0.
	 */
	private int textStyle;
	private String unit_desc;
	private String section_desc;
	private String room_desc;
	private String project_id;
	private String project_name;
	private Button btn_floor;
	private Button btn_car;
	private String modelStyle;// 建模样式
	private LinearLayout ll_section_num;
	private EditText edt_section_down_num;
	private EditText edt_section_up_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_house_progress);
		setBaseTitle("初始化单位工程信息");
		// Views must be bound before initData, because initModelStyle writes labels, hints and
		// visibility on them. The default mode is "1".
		fetchintent();
		bindView();
		initData();
		bindListener();
		ActivityCollector.addActivity(HouseProgressActivity.this);
	}

	private void initData() {
		if (project_name != null) {
			tv_project_name.setText(project_name);
		}

		initModelStyle("1", btn_floor);
	}

	private void fetchintent() {
		// 获取intent数据
		Intent intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		project_name = intent.getStringExtra("project_name");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_car:
			initModelStyle("2", btn_car);
			break;
		case R.id.btn_floor:
			initModelStyle("1", btn_floor);
			break;
		case R.id.btn_num_style:
			textStyle = 1;
			btn_num_style.setSelected(true);
			btn_num_style.setTextColor(getResources().getColor(
					R.color.font_red));
			btn_az_style.setSelected(false);
			btn_az_style.setTextColor(getResources()
					.getColor(R.color.font_black));
			break;
		case R.id.btn_az_style:
			textStyle = 2;
			btn_az_style.setSelected(true);
			btn_az_style.setTextColor(getResources().getColor(
					R.color.font_red));
			btn_num_style.setSelected(false);
			btn_num_style.setTextColor(getResources().getColor(
					R.color.font_black));
			break;
		case R.id.btn_preview:
			Intent intent = new Intent(this, ModifyBuildingActivity.class);
			// Checks run in field order and stop at the first failure with a toast, so no extra is
			// used until every required field has passed.
			if (textStyle == 0) {
				ToastUtils.shortgmsg(context, "请选择排序方式");
				return;
			}
			intent.putExtra("textStyle", textStyle);
			// Empty text or exactly "0" counts as missing. The check uses the untrimmed text,
			// while the extra is sent trimmed.
			if (edt_unit_num.getText().toString().isEmpty()
					|| edt_unit_num.getText().toString().equals("0")) {
				ToastUtils.shortgmsg(context, unit_desc + "不能为空");
				return;
			} else {
				// unitNum and roomNum are sent as strings, while sectionNum, sectionUpNum and
				// sectionDownNum are sent as ints. The receiver must read each with the matching
				// getter.
				intent.putExtra("unitNum", edt_unit_num.getText().toString()
						.trim());
			}
			intent.putExtra("modelStyle", modelStyle);

			if ("1".equals(modelStyle)) {
				// In mode "1" the input is rejected only when both counts are empty, so one of the
				// up and down fields may be left blank.
				if (StringUtil.isNullOrEmpty(edt_section_up_num.getText().toString().trim())
				&&StringUtil.isNullOrEmpty(edt_section_down_num.getText().toString().trim())) {
					ToastUtils.shortgmsg(context, "请输入层数量");
					return;
				} else {
					intent.putExtra("sectionUpNum", Util.parseInt(edt_section_up_num
							.getText().toString().trim()));
					intent.putExtra("sectionDownNum", Util.parseInt(edt_section_down_num
							.getText().toString().trim()));
				}

			} else {
				if (edt_section_num.getText().toString().isEmpty()
						|| edt_section_num.getText().toString().equals("0")) {
					ToastUtils.shortgmsg(context, section_desc + "不能为空");
					return;
				} else {
					intent.putExtra("sectionNum",  Util.parseInt(edt_section_num
							.getText().toString().trim()));
				}
			}
			if (edt_room_num.getText().toString().isEmpty()
					|| edt_room_num.getText().toString().equals("0")) {
				ToastUtils.shortgmsg(context, room_desc + "不能为空");
				return;
			} else {
				intent.putExtra("roomNum", edt_room_num.getText().toString()
						.trim());
			}
			// Optional field: it is sent only when filled and not "0", so otherwise the receiver
			// sees no such extra.
			if (edt_independent_room_num.getText().toString().isEmpty()
					|| edt_independent_room_num.getText().toString()
							.equals("0")) {
			} else {
				intent.putExtra("independentRoomNum", edt_independent_room_num
						.getText().toString().trim());
			}

			if (project_id != null) {
				intent.putExtra("project_id", project_id);
			} else {
				ToastUtils.shortgmsg(context, "请先选择楼");
			}
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sets modelStyle and swaps the section input. Mode "2" shows the single edt_section_num, and
	 * any other value shows the up/down pair in ll_section_num. Both mode buttons are reset before
	 * the given one is highlighted, so exactly one stays selected.
	 */
	private void initModelStyle(String string, Button btn_with_line) {
		modelStyle = string;
		if ("2".equals(string)) {
			unit_desc = "层数量";
			section_desc = "区数量";
			room_desc = "每区车位数";
			edt_section_num.setVisibility(View.VISIBLE);
			ll_section_num.setVisibility(View.GONE);
			edt_unit_num.setHint("请输入层数量...");
			edt_room_num.setHint("请输入每区车位数...");
		} else {
			unit_desc = "单元数量";
			section_desc = "层数量";
			room_desc = "每层房数";
			ll_section_num.setVisibility(View.VISIBLE);
			edt_section_num.setVisibility(View.GONE);
			edt_unit_num.setHint("请输入此楼共有几个单元...");
			edt_room_num.setHint("请输入每单元每层的房间数量...");
		}
		tv_unit_num_desc.setText(unit_desc + ":");
		tv_section_num_desc.setText(section_desc + ":");
		tv_room_num_desc.setText(room_desc + ":");

		btn_floor.setSelected(false);
		btn_floor.setTextColor(getResources().getColor(R.color.bg_gray));
		btn_car.setSelected(false);
		btn_car.setTextColor(getResources().getColor(R.color.bg_gray));

		btn_with_line.setSelected(true);
		btn_with_line.setTextColor(getResources().getColor(R.color.font_red));

	}

	private void bindListener() {
		btn_num_style.setOnClickListener(this);
		btn_az_style.setOnClickListener(this);
		btn_preview.setOnClickListener(this);
		btn_car.setOnClickListener(this);
		btn_floor.setOnClickListener(this);
	}

	private void bindView() {
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		edt_unit_num = (EditText) findViewById(R.id.edt_unit_num);
		edt_section_num = (EditText) findViewById(R.id.edt_section_num);
		edt_room_num = (EditText) findViewById(R.id.edt_room_num);
		edt_independent_room_num = (EditText) findViewById(R.id.edt_independent_room_num);
		btn_num_style = (Button) findViewById(R.id.btn_num_style);
		btn_az_style = (Button) findViewById(R.id.btn_az_style);
		btn_preview = (Button) findViewById(R.id.btn_preview);
		tv_unit_num_desc = (TextView) findViewById(R.id.tv_unit_num_desc);
		tv_section_num_desc = (TextView) findViewById(R.id.tv_section_num_desc);
		tv_room_num_desc = (TextView) findViewById(R.id.tv_room_num_desc);
		btn_floor = (Button) findViewById(R.id.btn_floor);
		btn_car = (Button) findViewById(R.id.btn_car);
		ll_section_num = (LinearLayout) findViewById(R.id.ll_section_num);
		edt_section_down_num = (EditText) findViewById(R.id.edt_section_down_num);
		edt_section_up_num = (EditText) findViewById(R.id.edt_section_up_num);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(HouseProgressActivity.this);
	}
}
