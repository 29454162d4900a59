package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoteTaskInfo;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * 填写进度历史记录适配器
 */
public class ChildNoteTaskListAdapter extends BaseAdapter {

	private Activity activity;
	private List<NoteTaskInfo.MsgEntity.NoteTasksEntity> tasks;

	public ChildNoteTaskListAdapter(Activity activity,
			List<NoteTaskInfo.MsgEntity.NoteTasksEntity> tasks) {
		this.activity = activity;
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		// tasks must be non-null, because size() is called without a check.
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity,
					R.layout.item_note_ready_task_history, null);

			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_title_ready_task_note);
			holder.tv_code_name = (TextView) convertView
					.findViewById(R.id.tv_code_name_ready_task_note);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_expand_time_ready_task);
			holder.tv_time_desc = (TextView) convertView
					.findViewById(R.id.tv_time_desc);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = tasks.get(position).getName();
		String code_name = tasks.get(position).getCode_name();
		holder.tv_name.setText(name);
		holder.tv_code_name.setText(code_name);

		int confirmed_time = 0;
		
		// The time is chosen by priority: confirmed time if the manager confirmed ("1"), else the
		// real finish time if is_finish is 1, else the expected end time. The label is set to
		// match.
		if ("1".equals(tasks.get(position).getManager_confirmed())) {
			confirmed_time = tasks.get(position).getConfirmed_time();
			holder.tv_time_desc.setText("确认时间:");
		} else if(1==(tasks.get(position).getIs_finish())) {
			confirmed_time = tasks.get(position).getReal_finish_time();
			holder.tv_time_desc.setText("完成时间:");
		}else {
			holder.tv_time_desc.setText("预计时间:");
			confirmed_time = tasks.get(position).getExpected_end_time();
		}


		// A time of 0 shows an empty field instead of going through TimeTools.parseTime.
		if(confirmed_time==0){
			holder.tv_time.setText("");
		}else{
			holder.tv_time.setText(TimeTools.parseTime(confirmed_time+""));
		}

		return convertView;
	}

	static class ViewHolder {

		public TextView tv_name;// 工序名称
		public TextView tv_code_name;// 工序编码
		public TextView tv_time;// 时间

		public TextView tv_time_desc;// 时间说明


	}

}
