package com.mellania.ejianli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFileLists;
import com.mellania.ejianli.ui.leader.LeaderScheduleNodeListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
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
 * Shows the plan files of one type for the current project group. Tapping a row opens that file's
 * node list.
 */
public class LeaderScheduleTaskListFragment extends BaseFragment {

	private ListView lv;
	private View view;
	private String token;
	private LinearLayout ll_fragment_schedule;

	private String project_group_id;

	private PopupWindow pw;

	private String type;


	private List<GetSmFileLists.SmFile> fileLists = new ArrayList<>();
	private String is_private;
	private boolean isFirst=true;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_listview, 0, R.id.rl_content);
		fetchIntent();
		bindViews();
		bindListener();
		// Together with onResume, this loads on first display and reloads each time the page comes
		// back, for example after returning from the node list.
		getData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	private void bindListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, LeaderScheduleNodeListActivity.class);
				// position indexes fileLists, which is the same list the current adapter reads.
				intent.putExtra("file_id", fileLists.get(position).file_id);
				startActivity(intent);
			}
		});
	}

	private void fetchIntent() {
		// Both values default to null when absent; they are sent as the Authorization header and a
		// query parameter.
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

		Bundle bundle = getArguments();
		type = bundle.getString("type");
		is_private=bundle.getString("is_private");

		UtilLog.e("tag", "is_private:"+is_private+"type:"+type);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {

		String requestUrl = ConstantUtils.getSmFileLists;

		HttpUtils utils = new HttpUtils();
		// The cache expiry is very short, so a reload soon after a previous one still fetches from
		// the server instead of reusing a cached GET response.
		utils.configDefaultHttpCacheExpiry(5L);
		utils.configCurrentHttpCacheExpiry(5L);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id",project_group_id);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("is_private",is_private);

		String planProjectId = SpUtils.getInstance(context).getString("plan_project_id", "");
		// project_id is added only when a plan project is stored; an empty value leaves the
		// request scoped to the project group alone.
		if (!TextUtils.isEmpty(planProjectId)) {
			params.addQueryStringParameter("project_id", planProjectId);
		}

		Log.i("aa",type+"--"+is_private);

		// Every outcome replaces this loading state: content on success, the no-data view on an
		// empty list, or the no-net view on failure.
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jo = new JSONObject(responseInfo.result);

					// errcode is compared as the string "200"; msg carries the JSON that is parsed
					// into GetSmFileLists.
					String errcode = jo.getString("errcode");
					String msg = jo.getString("msg");
					if (errcode.equals("200")) {
						GetSmFileLists mFileLists = JsonUtils.ToGson(msg, GetSmFileLists.class);
						// A null or empty list shows the no-data view and leaves fileLists as it
						// was.
						if(mFileLists.fileLists != null && mFileLists.fileLists.size() > 0) {
							// The list is replaced and a new adapter is set, so rows never mix old
							// and new data.
							fileLists = mFileLists.fileLists;
							SlvAdapter adapter = new SlvAdapter();
							lv.setAdapter(adapter);
						} else {
							loadNoData();
						}

					}else {
						// A non-200 errcode shows the same view as a network failure.
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
			}
		});
	}

	private void bindViews() {
		lv = (ListView) view.findViewById(R.id.lv_base_listview);
		ll_fragment_schedule = (LinearLayout) view.findViewById(R.id.ll_fragment_schedule);
	}

	//设置适配器
	class SlvAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fileLists.size();
		}

		@Override
		public Object getItem(int position) {
			return fileLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_leader_schedule_task_list, null);
				holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
				holder.tv_come_from = (TextView) convertView.findViewById(R.id.tv_come_from);
				holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
				holder.tv_benchmark = (TextView) convertView.findViewById(R.id.tv_benchmark);
				holder.iv_has_task = (ImageView) convertView.findViewById(R.id.iv_has_task);

				holder.tv_create_user = (TextView) convertView.findViewById(R.id.tv_create_user);
				holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
				holder.tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);
				holder.tv_code_count = (TextView) convertView.findViewById(R.id.tv_code_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The badge shows only for a positive integer count, e.g. "3" shows it while "0" or an
			// empty value hides it.
			if (!StringUtil.isNullOrEmpty(fileLists.get(position).plan_finish_count_month) && Integer.parseInt(fileLists.get(position).plan_finish_count_month) > 0){
				holder.tv_code_count.setVisibility(View.VISIBLE);
				holder.tv_code_count.setText(fileLists.get(position).plan_finish_count_month);
			} else {
				holder.tv_code_count.setVisibility(View.GONE);
			}

			holder.tv_create_user.setText(fileLists.get(position).user_name);
			// "0" marks an unset date and is shown as blank.
			if (fileLists.get(position).start_date != null && !fileLists.get(position).start_date.equals("0"))
				holder.tv_start_time.setText(TimeTools.parseTime(fileLists.get(position).start_date, TimeTools.BAR_YMD));
			else
				holder.tv_start_time.setText("");

			if (fileLists.get(position).end_date != null && !fileLists.get(position).end_date.equals("0"))
				holder.tv_end_time.setText(TimeTools.parseTime(fileLists.get(position).end_date, TimeTools.BAR_YMD));
			else
				holder.tv_end_time.setText("");


			//no_completed为0时隐藏未完成任务标记
			if ("0".equals(fileLists.get(position).no_completed)) {
				// INVISIBLE rather than GONE keeps the row layout the same width whether or not
				// the mark shows.
				holder.iv_has_task.setVisibility(View.INVISIBLE);
			}else {
				holder.iv_has_task.setVisibility(View.VISIBLE);
			}

			holder.tv_task_name.setText(fileLists.get(position).file_name);
			if (!StringUtil.isNullOrEmpty(fileLists.get(position).insert_time))
					holder.tv_create_time.setText(TimeTools.parseTime(fileLists.get(position).insert_time, TimeTools.BAR_YMD));
			holder.tv_come_from.setText(fileLists.get(position).unit_name);
			if (fileLists.get(position).is_standard.equals("1")) {
				holder.tv_benchmark.setVisibility(View.VISIBLE);
			} else {
				holder.tv_benchmark.setVisibility(View.GONE);
			}
			if (!StringUtil.isNullOrEmpty(fileLists.get(position).task_count) && Integer.parseInt(fileLists.get(position).task_count) > 0){
				holder.tv_task_num.setVisibility(View.VISIBLE);
				holder.tv_task_num.setText(fileLists.get(position).task_count);
			} else {
				holder.tv_task_num.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Caches row views in the convertView tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private TextView tv_task_name;
		private TextView tv_come_from;
		private TextView tv_create_time;
		private TextView tv_benchmark;
		private ImageView iv_has_task;

		private TextView tv_create_user;
		private TextView tv_start_time;
		private TextView tv_end_time;
		private TextView tv_task_num;
		private TextView tv_code_count;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
