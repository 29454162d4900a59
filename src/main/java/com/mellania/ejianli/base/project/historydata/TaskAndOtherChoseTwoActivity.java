package com.mellania.ejianli.base.project.historydata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.MonthWeekDayReportActivity;
import com.mellania.ejianli.base.project.updatehistorydata.TaskDataShowActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.JournalListActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Chooser screen: the first entry opens either the log list or the month report depending on
 * state, and the second opens task data. Both forward the extras this screen received.
 */
public class TaskAndOtherChoseTwoActivity extends BaseActivity {


	/**
	 * 日志
	 */
	LinearLayout ll_one;
	TextView tv_one;
	/**
	 * 任务
	 */
	LinearLayout ll_task;
	TextView tv_task;

	/**
	 * state also falls back to 1 when the extra is absent.
	 */
	int state = 1; // 1 日志，其他 月报

	 private String project_id;

	 private String project_group_id;

	 private boolean isHistory;

	 private String projectinfo;

	 private String template_type_id;

	 private String taskType;

	 private String name;

	 private String model;

	 private String parent_custom_id;

	 private String template_unit_kind;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.task_and_other_chose_activity);
		setBaseTitle("资料类型选择");
		// bindIntent must run before bindView, because bindView picks the first label from state.
		bindIntent();
		bindView();
		bindListener();
	}

	private void bindListener() {
		tv_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(state ==1){//日志
					Intent intent = new Intent(context, JournalListActivity.class);
					String lookUserId = SpUtils.getInstance(context).getString("user_id", "");
					int lookUserTypeId = Util.parseInt(SpUtils.getInstance(context).getString("user_type_id", ""));
					String lookUserName = SpUtils.getInstance(context).getString("user_name", "");
					String lookUserUnitId = SpUtils.getInstance(context).getString("unit_id", "");
					intent.putExtra("pageType",0);
					intent.putExtra("lookUserId",lookUserId);
					intent.putExtra("lookUserName",lookUserName);
					intent.putExtra("lookUserTypeId",lookUserTypeId);
					intent.putExtra("lookUserUnitId",lookUserUnitId);
					intent.putExtra("module",-1);
					intent.putExtra("from","档案数据");
					startActivity(intent);
				}else{//月报
					Intent intent = new Intent(context,
							MonthWeekDayReportActivity.class);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("projectinfo", projectinfo);
					intent.putExtra("isHistory", isHistory);
					intent.putExtra("project_id",project_id);
					intent.putExtra("template_type_id",template_type_id);
					// The field taskType is read from the "originated" extra and passed on under
					// the same key.
					intent.putExtra("originated",taskType);
					intent.putExtra("name",name);
					startActivity(intent);
				}
			}
		});
		tv_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TaskDataShowActivity.class);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_group_id",project_group_id);
				intent.putExtra("template_type_id",template_type_id);
				intent.putExtra("originated",taskType);
				intent.putExtra("name",name);
				intent.putExtra("model",model);
				intent.putExtra("parent_custom_id",parent_custom_id);
				intent.putExtra("template_unit_kind",template_unit_kind);
				// TaskDataShowActivity is always opened with all_data 1 from this screen.
				intent.putExtra("all_data",1);
				startActivity(intent);
			}
		});
	}

	private void bindView() {
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		tv_one = (TextView) findViewById(R.id.tv_one);
		ll_task = (LinearLayout) findViewById(R.id.ll_task);
		tv_task = (TextView) findViewById(R.id.tv_task);
		// Must match the branch in bindListener, so the label agrees with the screen that opens.
		if(state == 1){
			tv_one.setText("日志资料");
		}else{
			tv_one.setText("月报资料");
		}
		tv_task.setText("任务资料");

	}

	private void bindIntent() {
		Intent intent = getIntent();
		state = intent.getIntExtra("state", 1);
		project_id = intent.getStringExtra("project_id");
		project_group_id = intent.getStringExtra("project_group_id");
		template_type_id = intent.getStringExtra("template_type_id");
		name = intent.getStringExtra("name");
		model = intent.getStringExtra("model");
		parent_custom_id = intent.getStringExtra("parent_custom_id");
		template_unit_kind = intent.getStringExtra("template_unit_kind");
		projectinfo = intent.getStringExtra("projectinfo");
		taskType = intent.getStringExtra("originated");
		// Missing isHistory defaults to false, and that value is forwarded to the month report.
		isHistory = intent.getBooleanExtra("isHistory", false);
	}

}
