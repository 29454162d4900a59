package com.mellania.ejianli.base.project.historydata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * 查找接收的通知路径
 */
public class NoticeSearchActivity extends BaseActivity{

	private String project_id;
	private String project_group_id;
	private String template_type_id;
	private String name;
	private String branch_subitem_id;
	private String taskmodle;
	private String originated;
	private TextView tv_task_notice,tv_user_name;
	private TextView tv_task_generation,tv_independent_data;
	private TextView tv_start_time;
	private String startTime = null;
	private String endTime = null;
	private TextView tv_end_time;
	private EditText edt_data_name,edt_note;
	private ImageView iv_delete_data_name;
	private LinearLayout ll_data_search;
	private ImageView iv_delete_note_name;
	private RelativeLayout rl_start_search;
	private String is_meeting;
	private String meeting_name;
	private int TASK_GENERATION = 1;
	private int INDEPENDENT_DATA = 2;
	private int state = 1;
	private int parent_custom_id = -1;//记录二级节点的custom_id
	private int all_data = 0;// 默认标识不会从所有资料查询，只是节点资料
	private TextView tv_bottom,tv_unit_name;
	private String unit_id =null;
	private String user_id =null;
	private LinearLayout ll_choose_unit,ll_chose_people;
	private int UNIT =1;
	private int GET_SHARE_PEOPLE = 2;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Reads the extras first because initData() shows the passed name and picks tab labels
			// from it.
			fetchIntent();
			// Views must be bound before bindListener() and initData() touch them.
			bindViews();
			bindListener();
			initData();

		}

		private void initData() {
			edt_data_name.setText(name);
			// The name comes from the caller and is shown read-only; only edt_note holds the
			// user's search text.
			edt_data_name.setEnabled(false);
			tv_bottom.setText("编号");
			setTVshow(tv_task_notice);
			if("1".equals(is_meeting)){
				tv_task_notice.setText("会议资料");
			}
			// These label checks run after the meeting label, so a matching name replaces "会议资料".
			if (Util.isEpc(context)) {// 是epc单位人员的话
				if ("管理通知回复单".equals(name)) {
					tv_task_notice.setText("通知文件");
				}
				if ("管理通知".equals(name)) {
					tv_task_notice.setText("通知资料");
				}
			}else{//监理
				if ("监理通知回复单".equals(name)) {
					tv_task_notice.setText("通知文件");
				}
				if ("监理通知".equals(name)) {
					tv_task_notice.setText("通知资料");
				}
			}
		}

		private void fetchIntent() {
				Intent intent = getIntent();
			    project_id = intent.getStringExtra("project_id");
			    project_group_id = intent.getStringExtra("project_group_id");
			    template_type_id = intent.getStringExtra("template_type_id");
			    taskmodle = intent.getStringExtra("taskmodle");
			    is_meeting = intent.getStringExtra("is_meeting");
			    meeting_name = intent.getStringExtra("meeting_name");
			    originated = "1";
			    name = intent.getStringExtra("name");
			    branch_subitem_id = intent.getStringExtra("branch_subitem_id");
			    parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
			    // A missing extra gives -1 here, replacing the field's default of 0, and that
			    // value is forwarded to WorkDataSearchActivity as is.
			    all_data = intent.getIntExtra("all_data", -1);
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			
			switch (v.getId()) {
			case R.id.tv_start_time:
				showTimePicker(1);
				break;
			case R.id.tv_end_time:
				showTimePicker(2);
				
				break;
			
			case R.id.tv_task_generation://任务文件夹
				originated = "1";
				state = 2;
				tv_bottom.setText("节  点  名");
				edt_note.setHint("请输入节点名...");
				setTVshow(tv_task_generation);
				break;
			case R.id.rl_start_search:
				//开始查找
				if (originated.equals("1")) {//只能在任务文件夹里面查找
					// The independent tab leaves state unchanged, but originated "3" already sends
					// it to the other branch.
					if(state == 1){//编号
					Intent intent = new Intent(NoticeSearchActivity.this, NoticeWorkDataActivity.class);
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("taskmodle", taskmodle);
					intent.putExtra("originated", originated);
					intent.putExtra("is_meeting", is_meeting);
					intent.putExtra("title", tv_task_generation.getText());
					// Times are put only when picked, so a cleared or never-set time sends no
					// extra at all.
					if (startTime != null) {
						intent.putExtra("startTime",startTime);
					}
					if (endTime != null) {
						intent.putExtra("endTime",endTime);
					
					}
					// Only non-blank input is passed as "key", trimmed; blank or whitespace-only
					// input means no name filter.
					if(edt_note.getText().toString().isEmpty() || edt_note.getText().toString().trim().equals("")){
						
					}else {
						intent.putExtra("key", edt_note.getText().toString().trim());//资料的名称
					}
					if (!TextUtils.isEmpty(unit_id)) {
						intent.putExtra("upload_unit", unit_id);// 节点上传者公司id
					}
					if (!TextUtils.isEmpty(user_id)) {
						intent.putExtra("upload_user", user_id);// 节点上传者id
					}
					startActivity(intent);
					
					}else {//节点搜索进入的
						Intent intent = new Intent(NoticeSearchActivity.this, WorkDataSearchActivity.class);
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						// Only this branch forwards the node fields (parent_custom_id, all_data,
						// branch_subitem_id).
						intent.putExtra("parent_custom_id", parent_custom_id);
						intent.putExtra("all_data", all_data);
						intent.putExtra("branch_subitem_id", branch_subitem_id);
						intent.putExtra("template_type_id", template_type_id);
						intent.putExtra("originated", originated);
						if (startTime != null) {
							intent.putExtra("startTime",startTime);
						}
						if (endTime != null) {
							intent.putExtra("endTime",endTime);
						}
						if(edt_note.getText().toString().isEmpty() || edt_note.getText().toString().trim().equals("")){
							
						}else {
							intent.putExtra("key", edt_note.getText().toString().trim());//节点的名称
						}
						Log.e("TAG", project_id +"--"+ project_group_id);
						if (!TextUtils.isEmpty(unit_id)) {
							intent.putExtra("upload_unit", unit_id);// 节点上传者公司id
						}
						if (!TextUtils.isEmpty(user_id)) {
							intent.putExtra("upload_user", user_id);// 节点上传者id
						}
						startActivity(intent);
					}
					
					
				}else{//独立文件夹
					Intent intent = new Intent(NoticeSearchActivity.this, DataSearchIndependentActivity.class);
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("template_type_id", template_type_id);
					intent.putExtra("originated", originated);
					if (startTime != null) {
						intent.putExtra("startTime",startTime);
					}
					if (endTime != null) {
						intent.putExtra("endTime",endTime);
					
					}
					if(edt_note.getText().toString().isEmpty() || edt_note.getText().toString().trim().equals("")){
						
					}else {
						intent.putExtra("key", edt_note.getText().toString().trim());//文件的名称
					}
					if (!TextUtils.isEmpty(unit_id)) {
						intent.putExtra("upload_unit", unit_id);// 上传者公司id
					}
					if (!TextUtils.isEmpty(user_id)) {
						intent.putExtra("upload_user", user_id);// 上传者id
					}
					startActivity(intent);
				}
				
				break;
			case R.id.tv_task_notice://任务
				originated = "1";
				state = 1;
				tv_bottom.setText("编 号");
				edt_note.setHint("请输入编号...");
				setTVshow(tv_task_notice);
				break;
			case R.id.tv_independent_data://独立资料
				originated = "3";
				tv_bottom.setText("文 件 名");
				edt_note.setHint("请输入文件名...");
				setTVshow(tv_independent_data);
				break;
			case R.id.ll_choose_unit:
				// 选择单位
				startToChoseActivity(UNIT);
				break;
			case R.id.ll_chose_people:
				startToChoseActivity(GET_SHARE_PEOPLE);
				break;
			default:
				break;
			}
		}
		
		// 跳转到选择单位或人员的页面
		private void startToChoseActivity(int requestCode) {
			// Any value other than UNIT opens the person picker.
			if (requestCode == UNIT) {
				Intent intent = new Intent(this, ProjectUnitActivity.class);
				intent.putExtra("title_name", "选择创建单位");
				intent.putExtra("singleSelect", true);
				startActivityForResult(intent, UNIT);
			} else {
				// 选择部门人员
				Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
				intent.putExtra("title_name", "选择创建人员");
				intent.putExtra("single_select", true);
				// The unit id is passed only once a unit has been chosen; otherwise the person
				// picker gets no unit_id extra.
				if (!TextUtils.isEmpty(unit_id)) {
					intent.putExtra("unit_id", unit_id);
				}
				startActivityForResult(intent, GET_SHARE_PEOPLE);
			}
		}
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);

				// Results are read only on RESULT_OK, so backing out of a picker keeps the earlier
				// selection.
				if (requestCode == GET_SHARE_PEOPLE && resultCode == Activity.RESULT_OK) {
					String user_id = data.getStringExtra("user_id");
					String unit_name = data.getStringExtra("unit_name");
					String real_name = data.getStringExtra("name");
					this.user_id = user_id;
					tv_user_name.setText(real_name);
					// Picking a person also replaces the unit label with that person's unit name,
					// while unit_id keeps its earlier value.
					tv_unit_name.setText(unit_name);
				} else if (requestCode == UNIT && resultCode == Activity.RESULT_OK) {
					
					String unit_ids = data.getStringExtra("unit_id");
					String unit_name = data.getStringExtra("unit_name");
					tv_unit_name.setText(unit_name);
					unit_id = unit_ids;
					// 清空人员的信息
					user_id = null;
					tv_user_name.setText("");
				}
			}
		/**
		 * Resets all three tabs to the unselected look, then highlights the given one; exactly one
		 * tab looks selected afterward.
		 */
		private void setTVshow(TextView textView) {
			tv_task_notice.setTextColor(getResources().getColor(R.color.font_black));
			tv_task_notice.setBackgroundColor(getResources().getColor(R.color.white));
			tv_task_notice.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5),
					Util.dip2px(context, 5));
			
			tv_task_generation.setTextColor(getResources().getColor(R.color.font_black));
			tv_task_generation.setBackgroundColor(getResources().getColor(R.color.white));
			tv_task_generation.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5),
					Util.dip2px(context, 5));
			
	      	tv_independent_data.setTextColor(getResources().getColor(R.color.font_black));
	      	tv_independent_data.setBackgroundColor(getResources().getColor(R.color.white));
	      	tv_independent_data.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5),
					Util.dip2px(context, 5));
			
			textView.setTextColor(getResources().getColor(R.color.white));
			// Padding is set again after the background because a drawable background can replace
			// the view's padding.
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
			textView.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5),
					Util.dip2px(context, 5));
			
		}


		private void bindListener() {
			tv_start_time.setOnClickListener(this);
			tv_end_time.setOnClickListener(this);
			iv_delete_data_name.setOnClickListener(this);
			tv_task_generation.setOnClickListener(this);
			tv_independent_data.setOnClickListener(this);
			rl_start_search.setOnClickListener(this);
			tv_task_notice.setOnClickListener(this);
			ll_choose_unit.setOnClickListener(this);
			ll_chose_people.setOnClickListener(this);
			
		}

		private void bindViews() {
			setViewTitleAndLoad(R.layout.activity_notice_search);
			tv_bottom = (TextView) findViewById(R.id.tv_bottom);
			tv_start_time = (TextView) findViewById(R.id.tv_start_time);
			tv_task_notice = (TextView) findViewById(R.id.tv_task_notice);
			tv_end_time = (TextView) findViewById(R.id.tv_end_time);
			edt_data_name = (EditText) findViewById(R.id.edt_data_name);
			iv_delete_data_name = (ImageView) findViewById(R.id.iv_delete_data_name);
			tv_task_generation = (TextView) findViewById(R.id.tv_task_generation);
			tv_independent_data = (TextView) findViewById(R.id.tv_independent_data);
			edt_note = (EditText) findViewById(R.id.edt_note);
			iv_delete_note_name = (ImageView) findViewById(R.id.iv_delete_note_name);
			rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);
			ll_data_search = (LinearLayout) findViewById(R.id.ll_data_search);
			tv_user_name = (TextView) findViewById(R.id.tv_user_name);
			tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
			ll_chose_people = (LinearLayout) findViewById(R.id.ll_chose_people);
			ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
			setBaseTitle("搜索");
		}
		/**
		 * 显示日期控件
		 * @param type 1 开始时间，2 结束时间
		 */
		private void showTimePicker(final int type) {
			final PopupWindow pw_timepicker = new PopupWindow(context);
			pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
			pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

			View view = View.inflate(context, R.layout.pw_show_time_picker, null);

			final TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);

			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

			// The picked time is kept on every wheel change; submit stores it and sets the
			// label.
			final String[] pickedTime = new String[1];
			tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

				@Override
				public void getTime(String time) {
					pickedTime[0] = TimeTools.createTime(time);
				}
			});

			tv_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(type == 1){
						if (pickedTime[0] != null) startTime = pickedTime[0];
						if (startTime!=null) {
							// Keeps the first 10 characters as the shown day; a formatted string
							// shorter than 10 would make substring throw.
							tv_start_time.setText(TimeTools.parseTimeYMDHM(startTime).substring(0, 10));
						}
					}else if(type == 2){
						if (pickedTime[0] != null) endTime = pickedTime[0];
						if (endTime!=null) {
							tv_end_time.setText(TimeTools.parseTimeYMDHM(endTime).substring(0, 10));
						}
					}
					pw_timepicker.dismiss();
				}
			});
			tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_timepicker.dismiss();
				}
			});

			tv_clear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clear empties both start and end whatever type opened the picker.
					tv_start_time.setText("");
					tv_end_time.setText("");
					startTime = null;
					endTime = null;
					pw_timepicker.dismiss();
				}
			});

			// The screen is dimmed while the picker is open; the dismiss listener sets alpha back
			// to 1.0.
			Util.setScreenAlpha(this, 0.7f);
			pw_timepicker.setContentView(view);
			// A non-null background lets touches outside the popup close it, together with
			// setOutsideTouchable.
			pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
			pw_timepicker.setFocusable(true);
			pw_timepicker.setOutsideTouchable(true);
			pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

			pw_timepicker.showAtLocation(ll_data_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
			// Submit, cancel, clear and outside taps all close through dismiss(), so this listener
			// undoes the dimming in every case.
			pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Util.setScreenAlpha(NoticeSearchActivity.this, 1.0f);
				}
			});
		}



}
