package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionJHGLBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.schedule.ExecuteScheduleActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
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
 * Lists the project group's tasks in one request with no paging. The list is fetched again on
 * every resume, on pull-to-refresh, on reload after a network error, and after the execute page
 * returns RESULT_OK.
 */
public class CommissionPlanManageFragment extends BaseFragment {
	private View view;
	private boolean isFirst = true;
	private XListView xlv_schedle_my_tasks;

	/**
	 * 客户端上存储信息 token 用户令牌 project_group_id 项目id
	 */
	private String token, project_group_id;
	private MyTaskAdapter myTaskAdapter;
	private List<CommissionJHGLBean.Task> tasks = new ArrayList<CommissionJHGLBean.Task>();
	/**
	 * Request code checked in onActivityResult. Only results for this code trigger a refetch.
	 */
	private final int EXECUTE_TASK = 1;// 执行任务
	private boolean isVisibleToUser = false;


	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0,
				R.id.xlv_base);
		// Must run before getData, which sends token and project_group_id as read here. Both stay
		// null if nothing is stored.
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		return view;
	}

	/**
	 * 描述：绑定监听
	 */
	private void bindListener() {
		// 设置xlistview上啦刷新，加载更多监听
		xlv_schedle_my_tasks.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				tasks.clear();
				if (myTaskAdapter != null) {
					myTaskAdapter.notifyDataSetChanged();
				}
				getData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		// 跳转至执行页面
		xlv_schedle_my_tasks
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent(context,
								ExecuteScheduleActivity.class);
						// 任务id
						intent.putExtra("sm_task_id",
								tasks.get(position - 1).sm_task_id);
						// 点击类型
						intent.putExtra("type", 1);

						// Server status 1 or 2 is passed on as 1, 3 as 2, and 5 as 6. Any other
						// status sends no "status" extra.
						if (("1").equals(tasks.get(position - 1).status)
								|| ("2").equals(tasks.get(position - 1).status)) {
							intent.putExtra("status", 1);
						} else if (("3").equals(tasks.get(position - 1).status)) {
							intent.putExtra("status", 2);
						} else if (("5").equals(tasks.get(position - 1).status)) {
							intent.putExtra("status", 6);
						}
						// 任务操作中使用的控制字段
						intent.putExtra("sm_task_user_id",
								tasks.get(position - 1).sm_task_user_id);
						startActivityForResult(intent, EXECUTE_TASK);
					}
				});

	}

	/**
	 * 描述：接收操作结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == EXECUTE_TASK) {
			getData();
		}
	}

	/**
	 * 描述：开启下拉刷新，关闭加载更多
	 */
	private void initDatas() {
		// Load-more stays off because the endpoint returns the whole list at once.
		xlv_schedle_my_tasks.setPullLoadEnable(false);
		xlv_schedle_my_tasks.setPullRefreshEnable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	/**
	 * 描述：没网的时候的点击事件
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		tasks.clear();
		getData();
	}

	private void getData() {
		String path = ConstantUtils.getJDGLTaskLists;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token is sent as the Authorization value exactly as stored, with no scheme prefix.
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id",
				project_group_id);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						Log.i("getSmFileTask", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as the text "200". Any other code shows the
							// no-network view.
							if (errcode.equals("200")) {
								CommissionJHGLBean jhglBean = JsonUtils.ToGson(msg, CommissionJHGLBean.class);
								if (jhglBean.tasks != null && jhglBean.tasks.size()>0) {
									tasks.clear();
									// tasks now points at the parsed list rather than a copy. A
									// new adapter is attached each time, so the adapter always
									// reads the latest list.
									tasks = jhglBean.tasks;
									
									myTaskAdapter = new MyTaskAdapter();
									xlv_schedle_my_tasks.setAdapter(myTaskAdapter);
									xlv_schedle_my_tasks.stopRefresh();
									
								} else {
									// An empty or missing task list shows the no-data view and
									// leaves the attached adapter as it was.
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
					public void onFailure(HttpException e, String s) {
						Log.i("getSmFileTask", s.toString());
						loadNonet();
					}
				});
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_schedule_my_task, null);
				viewHolder.tv_note_name = (TextView) convertView
						.findViewById(R.id.tv_note_name);
				viewHolder.tv_task_name = (TextView) convertView
						.findViewById(R.id.tv_task_name);
				viewHolder.tv_start_time = (TextView) convertView
						.findViewById(R.id.tv_start_time);
				viewHolder.tv_end_time = (TextView) convertView
						.findViewById(R.id.tv_end_time);
				viewHolder.tv_assigner_name = (TextView) convertView
						.findViewById(R.id.tv_assigner_name);
				viewHolder.tv_task_status = (TextView) convertView
						.findViewById(R.id.tv_task_status);
				viewHolder.tv_plan_status = (TextView) convertView
						.findViewById(R.id.tv_plan_status);
				viewHolder.tv_plan_name = (TextView) convertView
						.findViewById(R.id.tv_plan_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_note_name.setText(tasks.get(position).node_name);	//工序
			viewHolder.tv_task_name.setText(tasks.get(position).task_name);	//节点
			viewHolder.tv_plan_name.setText(tasks.get(position).file_name);	//计划
			
			// is_private "1" shows a green shared tag and "0" a red internal tag. Null or any
			// other value hides the tag with INVISIBLE, so the row keeps its layout space.
			if(tasks.get(position).is_private != null && tasks.get(position).is_private.equals("1")){
				viewHolder.tv_plan_status.setText("[共享]");
				viewHolder.tv_plan_status.setTextColor(getResources().getColor(R.color.font_green));
				viewHolder.tv_plan_status.setVisibility(View.VISIBLE);
			}else if(tasks.get(position).is_private != null && tasks.get(position).is_private.equals("0")){
				viewHolder.tv_plan_status.setText("[内控]");
				viewHolder.tv_plan_status.setTextColor(getResources().getColor(R.color.font_red));
				viewHolder.tv_plan_status.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tv_plan_status.setVisibility(View.INVISIBLE);
			}
			
			if(tasks.get(position).expect_start_time!=null){
				viewHolder.tv_start_time
						.setText(TimeTools
								.parseTime(tasks.get(position).expect_start_time,
										TimeTools.BAR_YMD));// 预计开始时间
				} else {
					viewHolder.tv_start_time.setText("");
				}
			if(tasks.get(position).expect_end_time!=null){
				viewHolder.tv_end_time
				.setText(TimeTools.parseTime(
						tasks.get(position).expect_end_time,
						TimeTools.BAR_YMD));// 预计结束时间
			} else {
				viewHolder.tv_end_time.setText("");
			}
			
			viewHolder.tv_assigner_name
					.setText(tasks.get(position).assign_user_name);
			// Status 1 and 2 show pending in orange, 3 awaiting confirmation in light blue, 4
			// confirmed with no colour set, and 5 rejected in red. Other values clear the text.
			if (tasks.get(position).status.equals("1")
					|| tasks.get(position).status.equals("2")) {
				viewHolder.tv_task_status.setText("待执行");
				viewHolder.tv_task_status.setTextColor(getResources().getColor(
						R.color.orange));
			} else if (tasks.get(position).status.equals("3")) {// "等待确认";
				viewHolder.tv_task_status.setText("待确认");
				viewHolder.tv_task_status.setTextColor(getResources().getColor(
						R.color.bg_blue_light));
			} else if (tasks.get(position).status.equals("4")) {// "任务已确认";
				viewHolder.tv_task_status.setText("已确认");
			} else if (tasks.get(position).status.equals("5")) {// "任务已驳回";
				viewHolder.tv_task_status.setText("被驳回");
				viewHolder.tv_task_status.setTextColor(getResources().getColor(
						R.color.font_red));
			} else {
				viewHolder.tv_task_status.setText("");
			}
			return convertView;
		}
	}

	/**
	 * 从本地存储读取 token 和项目id
	 */
	private void fetchIntent() {
		// These values are read only in initView, so stored values that change afterwards are not
		// seen by later requests.
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get(
				"project_group_id", null);
	}

	/**
	 * 描述：初始化控件
	 */
	private void bindViews() {
		xlv_schedle_my_tasks = (XListView) view.findViewById(R.id.xlv_base);
	}

	static class ViewHolder {
		public TextView tv_note_name;
		public TextView tv_task_name;
		public TextView tv_plan_name;
		public TextView tv_plan_status;
		public TextView tv_start_time;
		public TextView tv_end_time;
		public TextView tv_assigner_name;
		public TextView tv_task_status;
	}
	
}
