package com.mellania.ejianli.ui.qualitymanager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * 巡检查询界面
 *
 */
public class InspectionSearchActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_create_time;//创建时间
	private TextView tv_check_finish_time;//检查完成时间
	private TextView tv_change_finish_time;//整改完成时间
	private TextView tv_finish_time;//任务完成时间
	private TextView tv_start_time;//开始时间
	private TextView tv_end_time;//结束时间
	private TextView tv_task_one;//任务类型一
	private TextView tv_task_two;//任务类型二
	private TextView tv_task_three;//任务类型三
	private EditText edit_company;//关联单位
	private EditText edit_title_content;//标题内容
	private EditText edit_people_name;//巡检人姓名
	private TextView tv_search;//查询
	private LinearLayout ll_all;//全部布局
	private RelativeLayout rl_top;//顶部布局

	/**
	 * These hold the string form of the date2TimeStamp result, or "" after clearing. An empty
	 * value means that bound is not sent with the search.
	 */
	private String startTime;
	private String endTime;


	private String model;//模块类型，传给查询结果页
	/**
	 * Starts at "0" and is only ever set to "1"–"3", so the isEmpty check below always passes and
	 * a type is always sent. No task button is highlighted for "0".
	 */
	private String patrol_type ="0" ;//巡检任务类型
	private String time_type="1"; //时间类型（1:创建时间;2:检查完成时间;3:整改完成时间 ;4:任务完成时间）
	private String task_type;//任务类型，传给查询结果页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_inspection_search,R.id.rl_top,R.id.scroll_view);
		fetchIntent();
		bindViews();
		setListener();
		// This highlight matches the default time_type "1", so change the two together.
		setSelectStatus(tv_create_time);

	}

	private void fetchIntent() {
		model = getIntent().getStringExtra("model");
		task_type = getIntent().getStringExtra("task_type");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		tv_check_finish_time = (TextView) findViewById(R.id.tv_check_finish_time);
		tv_change_finish_time = (TextView) findViewById(R.id.tv_change_finish_time);
		tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_task_one = (TextView) findViewById(R.id.tv_task_one);
		tv_task_two = (TextView) findViewById(R.id.tv_task_two);
		tv_task_three = (TextView) findViewById(R.id.tv_task_three);
		edit_company = (EditText) findViewById(R.id.edit_company);
		edit_title_content = (EditText) findViewById(R.id.edit_title_content);
		edit_people_name = (EditText) findViewById(R.id.edit_people_name);
		tv_search = (TextView) findViewById(R.id.tv_search);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_create_time.setOnClickListener(this);//创建时间
		tv_check_finish_time.setOnClickListener(this);//检查完成时间
		tv_change_finish_time.setOnClickListener(this);//整改完成时间
		tv_finish_time.setOnClickListener(this);//任务完成时间
		tv_start_time.setOnClickListener(this);//开始时间
		tv_end_time.setOnClickListener(this);//结束时间
		tv_start_time.setOnClickListener(this);//开始时间
		tv_end_time.setOnClickListener(this);//结束时间
		tv_task_one.setOnClickListener(this);//任务类型1
		tv_task_two.setOnClickListener(this);//任务类型2
		tv_task_three.setOnClickListener(this);//任务类型3
		tv_search.setOnClickListener(this);//查询



	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_create_time:
				time_type="1";
				setSelectStatus(tv_create_time);
				break;
			case R.id.tv_check_finish_time:
				time_type="2";
				setSelectStatus(tv_check_finish_time);
				break;
			case R.id.tv_change_finish_time:
				time_type="3";
				setSelectStatus(tv_change_finish_time);
				break;
			case R.id.tv_finish_time:
				time_type="4";
				setSelectStatus(tv_finish_time);
				break;

			case R.id.tv_start_time:
				showMonthTimePicker(1);
				break;
			case R.id.tv_end_time:
				showMonthTimePicker(2);
				break;
			case R.id.tv_task_one:
				patrol_type = "1";
				setSelectPatrolType(tv_task_one);
				break;
			case R.id.tv_task_two:
				patrol_type = "2";
				setSelectPatrolType(tv_task_two);
				break;
			case R.id.tv_task_three:
				patrol_type = "3";
				setSelectPatrolType(tv_task_three);
				break;
			case R.id.tv_search:
				Intent intent=new Intent(this, InspectionSearchDataActivity.class);
				// Text filters are trimmed and only added when non-blank. For a blank field the
				// result page finds no extra rather than an empty string.
				if(!TextUtils.isEmpty(edit_company.getText().toString().trim())){
					intent.putExtra("relevent_unit", edit_company.getText().toString().trim());
				}
				if(!TextUtils.isEmpty(edit_title_content.getText().toString().trim())){
					intent.putExtra("keyword", edit_title_content.getText().toString().trim());
				}
				if(!TextUtils.isEmpty(edit_people_name.getText().toString().trim())){
					intent.putExtra("user_name", edit_people_name.getText().toString().trim());
				}
				if(!TextUtils.isEmpty(startTime)){
					intent.putExtra("start_time", startTime);
				}
				if(!TextUtils.isEmpty(endTime)){
					intent.putExtra("end_time", endTime);
				}
				// With the shown assignments this is never empty.
				if(!TextUtils.isEmpty(patrol_type)){
					intent.putExtra("patrol_type", patrol_type);
				}
				// model and task_type come from the launching intent and are forwarded as they
				// are, even when null.
				intent.putExtra("model", model);
				intent.putExtra("time_type", time_type);
				intent.putExtra("task_type", task_type);

				startActivity(intent);
				break;
		}
	}
	/*开始时间，结束时间选择器*/
	private void showMonthTimePicker(final int type){
		// type 1 edits the start time and any other value edits the end time. Both use the same
		// popup layout.
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
		View popView=View.inflate(context, R.layout.pw_show_time_picker,null);

		TimePickerView tpv_base=(TimePickerView) popView.findViewById(R.id.tpv_base);
		tpv_base.setPickerType(3);
		TextView tv_cancle=(TextView) popView.findViewById(R.id.tv_cancle);
		TextView tv_submit=(TextView) popView.findViewById(R.id.tv_submit);
		TextView tv_clear= (TextView) popView.findViewById(R.id.tv_clear);
		tv_clear.setVisibility(View.VISIBLE);
		final String[] pickedTime=new String[1];
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener(){


			@Override
			public void getTime(String time) {
				// "yyyy年MM月dd日" is 4+1+2+1+2+1 = 11 characters, so substring(0, 11) keeps only
				// the date part of the picked time. The string must have at least 11
				// characters. Submit stores it.
				pickedTime[0]=TimeTools.date2TimeStamp(time.substring(0, 11),"yyyy年MM月dd日")+"";
			}

		});
		// Clear empties both the stored value and its label, so the bound is dropped from the next
		// search.
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type==1){
					startTime="";
					tv_start_time.setText(startTime);
				}
				else{
					endTime="";
					tv_end_time.setText(endTime);
				}
				pw_timepicker.dismiss();
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// If nothing is stored (never picked, or cleared), submit falls back to the
				// current date, taken from the first 11 characters of getCurTime.
				if(type==1){
					if(pickedTime[0]!=null) startTime=pickedTime[0];
					if(!TextUtils.isEmpty(startTime)){
						tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
					}else{
						startTime=TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0,11),"yyyy年MM月dd日")+"";
						tv_start_time.setText(TimeTools.getCurTime().substring(0,11));
					}
				}else{
					if(pickedTime[0]!=null) endTime=pickedTime[0];
					if(!TextUtils.isEmpty(endTime)){
						tv_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
					}else{
						endTime=TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0,11),"yyyy年MM月dd日")+"";
						tv_end_time.setText(TimeTools.getCurTime().substring(0,11));
					}
				}
				pw_timepicker.dismiss();
			}

		});

		tv_cancle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}

		});
		// The screen is dimmed while the popup shows. onDismiss restores full alpha, and clear,
		// submit, cancel and outside touches all end in a dismiss.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(popView);
		// PopupWindow needs a background drawable to close on an outside touch or the back key.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(InspectionSearchActivity.this, 1);
			}
		});
	}

	/**
	 * Clears all four time buttons and then selects tv, so exactly one stays highlighted. tv
	 * should be one of the four.
	 */
	public void setSelectStatus(TextView tv){
		tv_create_time.setSelected(false);
		tv_check_finish_time.setSelected(false);
		tv_change_finish_time.setSelected(false);
		tv_finish_time.setSelected(false);
		tv.setSelected(true);
	}
	/**
	 * Same single-selection rule for the three task-type buttons.
	 */
	public void setSelectPatrolType(TextView tv){
		tv_task_one.setSelected(false);
		tv_task_two.setSelected(false);
		tv_task_three.setSelected(false);
		tv.setSelected(true);
	}

}
