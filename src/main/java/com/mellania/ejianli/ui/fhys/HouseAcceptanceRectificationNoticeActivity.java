package com.mellania.ejianli.ui.fhys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * 整改通知查询条件
 */
public class HouseAcceptanceRectificationNoticeActivity extends BaseActivity {
	/**
	 * When true, results are filtered by one unit project, which must then be picked. When false,
	 * they are filtered by the project group, and the project chooser is dimmed and not clickable.
	 */
	private boolean project_or_group;
	private String project_group_id;
	private String token;
	private String unit_id;
	private String individual_acceptan_task_id;
	private String newTime;
	private String endTime;
	private String startTime;
	private String project_id;
	private String project_name;
	/**
	 * Request types passed to showTimePicker to say which end of the range is being set.
	 */
	private int START_TIME = 1;
	private int END_TIME = 2;
	private LinearLayout ll_choose_unit;
	private ImageView iv_choose_unit;
	private TextView tv_choose_project;
	private ImageView iv_chose_project_group;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private LinearLayout ll_rectification;
	private LinearLayout ll_project_group;
	private TextView tv_look;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_house_acceptance_rectification_notice);
		setBaseTitle("整改通知查询条件");
		fetchIntent();
		bindViews();
		bindlistener();
		initData();
	}

	private void fetchIntent() {
		unit_id = SpUtils.getInstance(context).get("unit_id_a", null);
		token = SpUtils.getInstance(context).get("token", null);
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		individual_acceptan_task_id = intent
				.getStringExtra("individual_acceptan_task_id");
	}

	private void initData() {
		// Starts in unit-project mode, matching the selected unit icon.
		iv_choose_unit.setSelected(true);
		project_or_group = true;
		if (project_or_group) {
			tv_choose_project.setAlpha(1);
			tv_choose_project.setClickable(true);
		} else {
			tv_choose_project.setAlpha(0.5f);
			tv_choose_project.setClickable(false);
		}
	}

	private void bindlistener() {
		ll_choose_unit.setOnClickListener(this);
		tv_choose_project.setOnClickListener(this);
		ll_project_group.setOnClickListener(this);
		tv_look.setOnClickListener(this);

		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_choose_unit:
			iv_choose_unit.setSelected(true);
			iv_chose_project_group.setSelected(false);
			project_or_group = true;

			if (project_or_group) {
				tv_choose_project.setAlpha(1);
				tv_choose_project.setClickable(true);
			} else {
				tv_choose_project.setAlpha(0.5f);
				tv_choose_project.setClickable(false);
			}
			break;
		case R.id.ll_project_group:
			iv_choose_unit.setSelected(false);
			iv_chose_project_group.setSelected(true);
			project_or_group = false;

			if (project_or_group) {
				tv_choose_project.setAlpha(1);
				tv_choose_project.setClickable(true);
			} else {
				tv_choose_project.setAlpha(0.5f);
				tv_choose_project.setClickable(false);
			}
			break;
		case R.id.tv_choose_project:
			startActivityForResult(new Intent(context,
					ProjectFloorSelectActivity.class), 1);
			break;
		case R.id.tv_start_time:
			showTimePicker(START_TIME);
			break;
		case R.id.tv_end_time:
			showTimePicker(END_TIME);
			break;
		case R.id.tv_look:
			Intent intent = new Intent(context,
					HouseAcceptanceRectificationNoticeListActivity.class);
			// The group id is always passed. Project, start, end and task id are added only when
			// set. In unit-project mode a picked project is required before the list opens.
			intent.putExtra("project_group_id", project_group_id);
			if (project_or_group) {
				if (project_id == null) {
					ToastUtils.shortgmsg(context, "请选择单位工程");
					return;
				}
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_name", project_name);
			}
			if (startTime != null) {
				intent.putExtra("startTime", startTime);
			}
			if (endTime != null) {
				intent.putExtra("endTime", endTime);
			}
			if (individual_acceptan_task_id != null) {
				intent.putExtra("individual_acceptan_task_id",
						individual_acceptan_task_id);
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 选择查询起止时间
	 */
	private void showTimePicker(final int type) {
		newTime = null;
		// Each call builds a new popup. The screen dims to 0.7 while it is open, and the dismiss
		// listener restores full alpha however it closes.
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
		View view = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView tpv_base = (TimePickerView) view
				.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
			public void getTime(String time) {
				// newTime is cleared when the popup opens, so it is null until the wheel changes in
				// this popup.
				newTime = TimeTools.createTime(time);
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (type == START_TIME) {
					if (newTime != null) {
						tv_start_time
								.setText(TimeTools.parseTime(newTime,
										TimeTools.ZI_YMD));
						startTime = newTime;
					} else {
						// With no scroll yet, the current time is used and the label shows its
						// first 11 characters.
						startTime = TimeTools.createTime(TimeTools.getCurTime());
						tv_start_time.setText(TimeTools.getCurTime()
								.substring(0, 11));
					}

				} else if (type == END_TIME) {
					if (newTime != null) {
						tv_end_time
								.setText(TimeTools.parseTime(newTime,
										TimeTools.ZI_YMD));
						endTime = newTime;
					} else {
						endTime = TimeTools.createTime(TimeTools.getCurTime());
						tv_end_time.setText(TimeTools.getCurTime().substring(0,
								11));
					}
				}
				pw_timepicker.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});
		tv_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clear resets both ends, whichever picker was opened.
				tv_start_time.setText("");
				tv_end_time.setText("");
				startTime = null;
				endTime = null;
				pw_timepicker.dismiss();
			}
		});
		Util.setScreenAlpha(HouseAcceptanceRectificationNoticeActivity.this,
				0.7f);
		pw_timepicker.setContentView(view);
		// A background drawable is set so that the focusable, outside-touchable popup closes on a
		// tap outside it.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_rectification,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				Util.setScreenAlpha(
						HouseAcceptanceRectificationNoticeActivity.this, 1f);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request code 1 matches the project chooser started from tv_choose_project, which
			// returns "id" and "name" extras.
			if (requestCode == 1) {
				project_id = data.getStringExtra("id");
				project_name = data.getStringExtra("name");
				tv_choose_project.setText(project_name);
			}
		}
	}

	private void bindViews() {
		ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
		iv_choose_unit = (ImageView) findViewById(R.id.iv_choose_unit);
		tv_choose_project = (TextView) findViewById(R.id.tv_choose_project);
		ll_project_group = (LinearLayout) findViewById(R.id.ll_project_group);
		iv_chose_project_group = (ImageView) findViewById(R.id.iv_chose_project_group);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_look = (TextView) findViewById(R.id.tv_look);
		ll_rectification = (LinearLayout) findViewById(R.id.ll_rectification);
	}
}
