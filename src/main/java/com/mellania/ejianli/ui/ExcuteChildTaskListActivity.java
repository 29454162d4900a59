package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyTaskUploadResult;

import java.util.List;

//子任务页面
public class ExcuteChildTaskListActivity extends BaseActivity{
	private ListView lv;
	private List<MyTaskUploadResult.ChildTask> list;
	private boolean isFromZhuzeren=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fetchIntent must run before initDatas because the adapter is built from the list it
		// reads.
		setViewTitle(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}


	private void fetchIntent() {
		Intent intent=getIntent();
		// The child tasks arrive as a serialized List under "list". The cast is unchecked, so the
		// caller must put exactly MyTaskUploadResult.ChildTask elements there.
		list=(List<MyTaskUploadResult.ChildTask>) intent.getSerializableExtra("list");
		isFromZhuzeren=intent.getBooleanExtra("isFromZhuzeren", false);
	}


	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyTaskUploadResult.ChildTask task=list.get(position);
				// Only a finished task (is_finish == 1) opens, and only when this page was started
				// with isFromZhuzeren true. Every other tap does nothing. userTaskId is passed as
				// a string.
				if(task.is_finish==1){
					Intent intent=new Intent(context, ExecuteTaskActivity.class);
					intent.putExtra("pageType", 2);
					intent.putExtra("userTaskId", task.user_task_id+"");
					if(isFromZhuzeren){
						intent.putExtra("isFromZhuzerenToChildTask", true);
						startActivity(intent);
					}
				}
			}
		});
	}


	private void bindViews() {
		lv=(ListView) this.findViewById(R.id.lv_base_listview);
	}


	private void initDatas() {
		this.setBaseTitle("子任务");
		lv.setAdapter(new MyAdapter(context, list));
	}

	class MyAdapter extends BaseListAdapter<MyTaskUploadResult.ChildTask>{

		public MyAdapter(Context context, List<MyTaskUploadResult.ChildTask> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_child_task, null);
				holder = new ViewHolder();

				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name_item_child_task);
				holder.tv_finish_state=(TextView) convertView.findViewById(R.id.tv_finish_state_item_child_task);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyTaskUploadResult.ChildTask task=list.get(position);
			// Rows are labelled as "task_name-name".
			holder.tv_name.setText(task.task_name+"-"+task.name);
			// Only the value 1 counts as finished. Any other is_finish value is shown as
			// unfinished.
			if(task.is_finish==1){
				holder.tv_finish_state.setText("已完成");
			}else{
				holder.tv_finish_state.setText("未完成");
			}
			

			return convertView;
		}

		class ViewHolder {
			TextView tv_name,tv_finish_state;

		}
	}
}
