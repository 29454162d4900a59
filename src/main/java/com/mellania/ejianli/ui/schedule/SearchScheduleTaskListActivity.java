package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFileTaskSearch;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:搜索到的任务列表
 */
public class SearchScheduleTaskListActivity extends BaseActivity {

	private ListView lv_base_listview;
	private String sm_name;
	private String file_name;
	private String start_time;
	private String end_time;
	private String file_type;
	private int mFileModule;
	private String token;
	private List<GetSmFileTaskSearch.Task> tasks = new ArrayList<GetSmFileTaskSearch.Task>();
	private MyTaskAdapter myTaskAdapter;
	private int rang;
	private String project_group_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: fetchIntent fills the fields that getData reads, and bindViews must find
		// the list before bindListener attaches the click handler.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		setBaseTitle("任务列表");
		fetchIntent();
		bindViews();
		bindListener();
		getData();
	}

	private void bindListener() {
		lv_base_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ExecuteScheduleActivity.class);
					// Position indexes the field tasks, which the adapter also reads, so a click
					// always maps to the row shown.
					intent.putExtra("sm_task_id", tasks.get(position).sm_task_id);
					intent.putExtra("rang", rang);
					intent.putExtra("type", 2);
					// Status arrives as a string and must hold a decimal integer, since it is
					// forwarded as an int extra.
					intent.putExtra("status", Integer.parseInt(tasks.get(position).status));
					startActivity(intent);
			}

		});
	}

	private void getData() {
		String url = ConstantUtils.getSmFileTaskSearch;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("file_type", file_type);
		params.addQueryStringParameter("file_module", "" + mFileModule);
		// Name filters are sent only when the caller supplied them; an absent extra leaves the
		// search unfiltered on that field.
		if (sm_name != null) {
			params.addQueryStringParameter("sm_name", sm_name);
		}
		if (file_name != null) {
			params.addQueryStringParameter("file_name", file_name);
		}

		// The date range is sent only as a pair; a start without an end, or the reverse, is
		// dropped.
		if (start_time != null && end_time != null) {
			params.addQueryStringParameter("start_time", start_time);
			params.addQueryStringParameter("end_time", end_time);
		}
		
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				Log.i("getSmFileTaskSearch", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// The code is compared as a string, so a numeric 200 in the JSON still matches
					// via getString; any other code shows the no-network state.
					if (errcode.equals("200")) {

						GetSmFileTaskSearch fromJson = JsonUtils.ToGson(msg, GetSmFileTaskSearch.class);
						// A null or empty task list shows the no-data state instead of an empty
						// list view.
						if (fromJson.tasks != null && fromJson.tasks.size() > 0) {
							// The field is replaced rather than refilled, and a fresh adapter is
							// set so it reads the new list.
							tasks = fromJson.tasks;
							myTaskAdapter = new MyTaskAdapter();
							lv_base_listview.setAdapter(myTaskAdapter);
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("getSmFileTaskSearch", msg.toString());
				loadNonet();
			}
		});
	}

	private void bindViews() {
		lv_base_listview = (ListView) findViewById(R.id.lv_base_listview);

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		sm_name = intent.getStringExtra("sm_name");
		file_name = intent.getStringExtra("file_name");
		start_time = intent.getStringExtra("start_time");
		end_time = intent.getStringExtra("end_time");
		file_type = intent.getStringExtra("file_type");
		// Missing int extras default to 0 for rang and file_module.
		rang = intent.getIntExtra("rang", 0);
		// Both values come from stored preferences and are null when nothing was saved.
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		mFileModule = intent.getIntExtra("file_module", 0);

	}
	private class MyTaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks rely on position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder type comes from ScheduleMyTaskListFragment because both use the same item
			// layout.
			ScheduleMyTaskListFragment.ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ScheduleMyTaskListFragment.ViewHolder();
				convertView = View.inflate(context, R.layout.item_schedule_my_task, null);
				viewHolder.tv_note_name = (TextView) convertView.findViewById(R.id.tv_note_name);
				viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
				viewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
				viewHolder.tv_assigner_name = (TextView) convertView.findViewById(R.id.tv_assigner_name);
				viewHolder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ScheduleMyTaskListFragment.ViewHolder) convertView.getTag();
			}
			viewHolder.tv_note_name.setText(tasks.get(position).node_name);
			viewHolder.tv_task_name.setText(tasks.get(position).task_name);
			viewHolder.tv_plan_name.setText(tasks.get(position).file_name);
			if (tasks.get(position).expect_start_time != null) {
				viewHolder.tv_start_time.setText(TimeTools.parseTime(tasks.get(position).expect_start_time, TimeTools.BAR_YMD));
			}

			if (tasks.get(position).expect_end_time != null) {
				viewHolder.tv_end_time.setText(TimeTools.parseTime(tasks.get(position).expect_end_time, TimeTools.BAR_YMD));
			}
			viewHolder.tv_assigner_name.setText(tasks.get(position).assgin_user);
			return convertView;
		}

	}

	 static class ViewHolder {
		public TextView tv_note_name;
		public TextView tv_task_name;
		public TextView tv_start_time;
		public TextView tv_end_time;
		public TextView tv_assigner_name;
	}
}
