package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetExecutorBqqTasksInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Function: 月度包工_任务管理Fragment_我的任务列表
 */
public class MonthMyTaskListFragment extends BaseFragment implements XListView.IXListViewListener{

	private View view;
	private XListView xlv_my_task_list;
	static class ViewHolder{
		public TextView tv_unit_name;
		public TextView tv_status;
		public TextView tv_task_name;
		public TextView tv_task_type;
		public TextView tv_step_name;
		public TextView tv_execute_name;
		public TextView tv_time_desc;
		public TextView tv_time;
		public TextView tv_people_desc;
	}
	private MyTaskListAdapter myTaskListAdapter;
	private String token;
	private int pageIndex;
	private int pageSize=20;
	private List<GetExecutorBqqTasksInfo.Task> tasks = new ArrayList<GetExecutorBqqTasksInfo.Task>();
	private String project_group_id;
	private String condition;

	public MonthMyTaskListFragment() {
	}

	/**
	 * condition selects the list: "1" 未开始, "2" 进行中, "3" 已完成, "4" 我发起的. It is sent as a query
	 * parameter and also drives click routing and row layout. The values are kept in the arguments,
	 * so a list restored after recreation shows the same tasks.
	 */
	public MonthMyTaskListFragment(String project_group_id, String condition) {
		super();
		Bundle bundle = new Bundle();
		bundle.putString("project_group_id", project_group_id);
		bundle.putString("condition", condition);
		setArguments(bundle);
	}


	@Override
	public View initView() {
		project_group_id = getArguments().getString("project_group_id");
		condition = getArguments().getString("condition");
		view = createViewLoad(R.layout.fragment_my_task_list, 0, R.id.ll_content);
		fetchIntent();//1. 获取
		bindViews();//2. 绑定视图
		bindListener();//3. 绑定事件
		initDatas();//4. 初始化数据
		getData();
		return view;
	}
	private void initDatas() {
		// Only load-more is used. Refresh stays disabled, which is why onRefresh is empty.
		xlv_my_task_list.setPullLoadEnable(true);
		xlv_my_task_list.setPullRefreshEnable(false);
	}
	private void fetchIntent() {
		// The token defaults to null when none is stored, and is sent as the Authorization header
		// as is.
		token = SpUtils.getInstance(context).get("token", null);
	}
	private void getData(){
		String getExecutorBqqTasks = ConstantUtils.getExecutorMonthlyPriceTasks;
		// The page number is derived from how many rows are already held, so the list must only
		// grow by whole pages. The divisor must stay equal to pageSize. With 40 rows loaded,
		// 40/20+1 requests page 3; with 45 rows, page 3 is requested again.
		pageIndex=tasks.size()/20+1;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);//添加到请求头
		params.addQueryStringParameter("project_group_id",project_group_id);
		params.addQueryStringParameter("condition", condition);//任务处理状态
		params.addQueryStringParameter("pageIndex", pageIndex+"");//页码
		params.addQueryStringParameter("pageSize", pageSize+"");//每页条数
		 HttpUtils utils = new HttpUtils();
		 final Dialog dialog = Util.createProgressDialog(context, "正在加载");
		 // Only the first page uses the full-screen loading state. Later pages show the progress
		 // dialog instead, so the dialog is created every time but shown only here.
		 if (pageIndex==1) {
			 loadStart();
		}else {
			dialog.show();
		}
		 utils.send(HttpRequest.HttpMethod.GET, getExecutorBqqTasks, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("suc", responseInfo.result.toString());
				loadSuccess();
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject jb = new JSONObject(responseInfo.result);
					String code = jb.getString("errcode");
					String msg = jb.getString("msg");
					// errcode is compared as a string. On "200", msg holds the JSON payload that
					// is parsed into GetExecutorBqqTasksInfo.
					if (code.equals("200")) {
						GetExecutorBqqTasksInfo g = JsonUtils.ToGson(msg, GetExecutorBqqTasksInfo.class);
						//给列表绑定数据
						if (g.tasks!=null&&g.tasks.size()>0) {
							tasks.addAll(g.tasks);
							myTaskListAdapter.notifyDataSetChanged();
							// A page shorter than 20 rows is treated as the last one, so
							// pull-to-load is turned off. A full page leaves it on for the next
							// request.
							if (g.tasks.size() < 20) {
								xlv_my_task_list.stopLoadMore();
								xlv_my_task_list.setPullLoadFinish();
								xlv_my_task_list.setPullLoadEnable(false);
							}else{
								xlv_my_task_list.stopLoadMore();
								xlv_my_task_list.setPullLoadFinish();
							}
						}else{
							// An empty first page with a list present shows the no-data state. A
							// missing tasks field shows the no-network state. On later pages only
							// the footer is reset.
							if (pageIndex==1) {
								if (g.tasks!=null&&g.tasks.size()==0) {//暂无数据
									loadNoData();
								}else{
									loadNonet();
								}
							}else{
								xlv_my_task_list.stopLoadMore();
							}
						}
						// totalRecorder arrives as a string, so the count is turned into a string
						// before comparing. When all records are held, the footer is marked
						// finished even if the last page was exactly 20 rows.
						if ((tasks.size()+"").equals(g.totalRecorder)) {
							xlv_my_task_list.setPullLoadFinish();
						}
					} else {
						// Any other errcode only shows a toast. The list and footer state are left
						// unchanged.
						ToastUtils.shortgmsg(context, "没有数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				// Leaving the loading state here keeps a failed first page from staying on the
				// spinner. The footer is reset so a later pull can retry.
				loadSuccess();
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				xlv_my_task_list.stopLoadMore();
				xlv_my_task_list.stopRefresh();
			}
		});
	}
	private void bindListener() {
		xlv_my_task_list.setXListViewListener(this);
		xlv_my_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// position 从1开始，0为列表头
				if (condition.equals("1")) {//未开始
					if (tasks.get(position-1).is_main_task.equals("0")) {
						// Steps whose item_seq is not 1, 2, 3, 6, 7 or 8 only react to 4 or 5. Any
						// other item_seq does nothing on click.
						if ((!tasks.get(position-1).item_seq.equals("1"))&&(!tasks.get(position-1).item_seq.equals("2"))&&(!tasks.get(position-1).item_seq.equals("3"))&&
								(!tasks.get(position-1).item_seq.equals("6"))&&(!tasks.get(position-1).item_seq.equals("7"))&&(!tasks.get(position-1).item_seq.equals("8"))) {
							if (tasks.get(position-1).item_seq.equals("4")) {
								if (tasks.get(position-1).task_status.equals("0")) {
									ToastUtils.shortgmsg(context, "该步骤还没有开始");
								}else{
									Intent intent = new Intent(context,MonthlyPricingExecuteTaskActivity.class);
									intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
									intent.putExtra("project_group_id", project_group_id);
									startActivity(intent);
								}
							}else{
								if (tasks.get(position-1).item_seq.equals("5")) {
									Intent intent = new Intent(context,FinalMonthlyPricingActivity.class);
									// This branch passes status "1". The 进行中 branch passes "2" for
									// the same type "1" screen.
									intent.putExtra("status", "1");//审核状态（type为1时）/审定状态(type为2时)
									intent.putExtra("type", "1");//1:审核 2:审定
									intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
									startActivity(intent);
								}
							}
						}else{
							if (tasks.get(position-1).task_status.equals("0")) {
								ToastUtils.shortgmsg(context, "该步骤还没有开始");
							}else{
								Intent intent = new Intent(context,MonthlyPricingExecuteTaskActivity.class);
								intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
								intent.putExtra("project_group_id", project_group_id);
								startActivity(intent);
							}
						}
					}else{
						if (tasks.get(position-1).is_main_task.equals("2")) {
							Intent intent = new Intent(context,MonthlyPricingChildrenTaskActivity.class);
							intent.putExtra("monthly_price_task_user_id", tasks.get(position-1).monthly_price_task_user_id);//月度定价_任务分配人ID
							startActivity(intent);
						}else{
							Intent intent = new Intent(context,MonthlyPriceDetailsActivity.class);
							intent.putExtra("project_group_id", project_group_id);
							intent.putExtra("monthly_price_main_task_id", tasks.get(position-1).monthly_price_main_task_id);//月度定价_主任务ID
							startActivity(intent);
						}
					}
				}else if (condition.equals("2")) {//进行中
					if (tasks.get(position-1).is_main_task.equals("0")) {
						if ((!tasks.get(position-1).item_seq.equals("1"))&&(!tasks.get(position-1).item_seq.equals("2"))&&(!tasks.get(position-1).item_seq.equals("3"))&&
								(!tasks.get(position-1).item_seq.equals("6"))&&(!tasks.get(position-1).item_seq.equals("7"))&&(!tasks.get(position-1).item_seq.equals("8"))) {
							if (tasks.get(position-1).item_seq.equals("4")) {
								if (tasks.get(position-1).task_status.equals("0")) {
									ToastUtils.shortgmsg(context, "该步骤还没有开始");
								}else{
									Intent intent = new Intent(context,MonthlyPricingExecuteTaskActivity.class);
									intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
									intent.putExtra("project_group_id", project_group_id);
									startActivity(intent);
								}
							}else{
								if (tasks.get(position-1).item_seq.equals("5")) {
									Intent intent = new Intent(context,FinalMonthlyPricingActivity.class);
									intent.putExtra("status", "2");//审核状态（type为1时）/审定状态(type为2时)
									intent.putExtra("type", "1");//1:审核 2:审定
									intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
									startActivity(intent);
								}
							}
						}else{
							if (tasks.get(position-1).task_status.equals("0")) {
								ToastUtils.shortgmsg(context, "该步骤还没有开始");
							}else{
								Intent intent = new Intent(context,MonthlyPricingExecuteTaskActivity.class);
								intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
								intent.putExtra("project_group_id", project_group_id);
								startActivity(intent);
							}
						}
					}else{
						if (tasks.get(position-1).is_main_task.equals("2")) {
							Intent intent = new Intent(context,MonthlyPricingChildrenTaskActivity.class);
							intent.putExtra("monthly_price_task_user_id", tasks.get(position-1).monthly_price_task_user_id);//月度定价_任务分配人ID
							startActivity(intent);
						}else{
							Intent intent = new Intent(context,MonthlyPriceDetailsActivity.class);
							intent.putExtra("project_group_id", project_group_id);
							intent.putExtra("monthly_price_main_task_id", tasks.get(position-1).monthly_price_main_task_id);//月度定价_主任务ID
							startActivity(intent);
						}
					}
				}else if (condition.equals("3")) {//已完成
					// As under the other conditions, is_main_task "0" goes through the item_seq step
					// checks, and values other than "0" and "2" open the main-task details.
					if (tasks.get(position-1).is_main_task.equals("2")) {
						Intent intent = new Intent(context,MonthlyPricingChildrenTaskActivity.class);
						intent.putExtra("monthly_price_task_user_id", tasks.get(position-1).monthly_price_task_user_id);//月度定价_任务分配人ID
						startActivity(intent);
					}else if (!tasks.get(position-1).is_main_task.equals("0")) {
						Intent intent = new Intent(context,MonthlyPriceDetailsActivity.class);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("monthly_price_main_task_id", tasks.get(position-1).monthly_price_main_task_id);//月度定价_主任务ID
						startActivity(intent);
					}else{
						if ((!tasks.get(position-1).item_seq.equals("1"))&&(!tasks.get(position-1).item_seq.equals("2"))&&(!tasks.get(position-1).item_seq.equals("3"))&&
								(!tasks.get(position-1).item_seq.equals("6"))&&(!tasks.get(position-1).item_seq.equals("7"))&&(!tasks.get(position-1).item_seq.equals("8"))) {
							if (tasks.get(position-1).item_seq.equals("4")) {
								if (tasks.get(position-1).task_status.equals("0")) {
									ToastUtils.shortgmsg(context, "该步骤还没有开始");
								}else{
									Intent intent = new Intent(context,MonthlyPricingExecuteTaskActivity.class);
									intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
									intent.putExtra("project_group_id", project_group_id);
									startActivity(intent);
								}
							}
						}else{
							if (tasks.get(position-1).task_status.equals("0")) {
								ToastUtils.shortgmsg(context, "该步骤还没有开始");
							}else{
								Intent intent = new Intent(context,MonthlyPricingExecuteTaskActivity.class);
								intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
								intent.putExtra("project_group_id", project_group_id);
								startActivity(intent);
							}
						}
					}
				}else if (condition.equals("4")) {//我发起的
					if (tasks.get(position-1).is_main_task.equals("0")) {
						if ((!tasks.get(position-1).item_seq.equals("1"))&&(!tasks.get(position-1).item_seq.equals("2"))&&(!tasks.get(position-1).item_seq.equals("3"))&&
								(!tasks.get(position-1).item_seq.equals("6"))&&(!tasks.get(position-1).item_seq.equals("7"))&&(!tasks.get(position-1).item_seq.equals("8"))) {
							if (tasks.get(position-1).item_seq.equals("4")) {
								if (tasks.get(position-1).task_status.equals("0")) {
									ToastUtils.shortgmsg(context, "该步骤还没有开始");
								}else{
									Intent intent = new Intent(context,MonthlyPricingExecuteTaskActivity.class);
									intent.putExtra("monthly_price_task_id", tasks.get(position-1).monthly_price_task_id);//月度定价_任务ID
									intent.putExtra("project_group_id", project_group_id);
									startActivity(intent);
								}
							}
						}else{
							if (tasks.get(position-1).task_status.equals("0")) {
								ToastUtils.shortgmsg(context, "该步骤还没有开始");
							}else{
								// Under 我发起的, a started step with item_seq 1, 2, 3, 6, 7 or 8
								// opens the child-task screen, not the execute screen.
								Intent intent = new Intent(context,MonthlyPricingChildrenTaskActivity.class);
								intent.putExtra("monthly_price_task_user_id", tasks.get(position-1).monthly_price_task_user_id);//月度定价_任务分配人ID
								startActivity(intent);
							}
						}
					}else{
						if (tasks.get(position-1).is_main_task.equals("2")) {
							Intent intent = new Intent(context,MonthlyPricingChildrenTaskActivity.class);
							intent.putExtra("monthly_price_task_user_id", tasks.get(position-1).monthly_price_task_user_id);//月度定价_任务分配人ID
							startActivity(intent);
						}else{
							Intent intent = new Intent(context,MonthlyPriceDetailsActivity.class);
							intent.putExtra("project_group_id", project_group_id);
							intent.putExtra("monthly_price_main_task_id", tasks.get(position-1).monthly_price_main_task_id);//月度定价_主任务ID
							startActivity(intent);
						}
					}
				}
			}
		});
	}
	private void bindViews() {
		xlv_my_task_list = (XListView) view.findViewById(R.id.xlv_my_task_list);
		myTaskListAdapter = new MyTaskListAdapter();
		xlv_my_task_list.setAdapter(myTaskListAdapter);
	}
	private class MyTaskListAdapter extends BaseAdapter {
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
			View view = null;
			// A recycled row reuses its ViewHolder from the tag. Every field set below must be set
			// for each row so stale text does not carry over.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = View.inflate(context, R.layout.item_my_task_list, null);
				viewHolder.tv_unit_name=(TextView) view.findViewById(R.id.tv_unit_name);
				viewHolder.tv_status=(TextView) view.findViewById(R.id.tv_status);
				viewHolder.tv_task_name=(TextView) view.findViewById(R.id.tv_task_name);
				viewHolder.tv_task_type=(TextView) view.findViewById(R.id.tv_task_type);
				viewHolder.tv_step_name=(TextView) view.findViewById(R.id.tv_step_name);
				viewHolder.tv_execute_name=(TextView) view.findViewById(R.id.tv_execute_name);
				viewHolder.tv_time_desc=(TextView) view.findViewById(R.id.tv_time_desc);
				viewHolder.tv_time=(TextView) view.findViewById(R.id.tv_time);
				viewHolder.tv_people_desc=(TextView) view.findViewById(R.id.tv_people_desc);
				
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			//单位工程名称
			viewHolder.tv_unit_name.setText(tasks.get(position).project_names);
			// Under 我发起的 the status badge is never set.
			if (!condition.equals("4")) {
				if (tasks.get(position).task_status.equals("0")) {
					viewHolder.tv_status.setText("未开始");
					viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_gray));
				} else if(tasks.get(position).task_status.equals("1")){
					viewHolder.tv_status.setText("进行中");
					viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_green_change));
				}else if(tasks.get(position).task_status.equals("2")){
					viewHolder.tv_status.setText("已完成");
					viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_blue));
				}else if(tasks.get(position).task_status.equals("3")){
					viewHolder.tv_status.setText("已停止");
					viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_gray));
				}
			}
			//主任务名称
			viewHolder.tv_task_name.setText(tasks.get(position).main_name);
			//类型
			if (tasks.get(position).type.equals("1")) {
				viewHolder.tv_task_type.setText("总包");
			}else if (tasks.get(position).type.equals("2")) {
				viewHolder.tv_task_type.setText("甲分包");
			}else if (tasks.get(position).type.equals("3")) {
				viewHolder.tv_task_type.setText("总分包");
			}
			//任务步骤名称
			viewHolder.tv_step_name.setText(tasks.get(position).task_name);
			//分配人姓名
			if (tasks.get(position).assigner!=null) {
				viewHolder.tv_execute_name.setText(tasks.get(position).assigner.user_name);
			}
			//完成状态is_finish（0-未开始/未完成 1-已完成 2-进行中/超期完成）
			if (!condition.equals("4")) {
				viewHolder.tv_time.setText("");
				if (tasks.get(position).is_finish.equals("0")) {
					viewHolder.tv_time_desc.setText("预计完成时间:");
					if (tasks.get(position).except_time!=null) {
						// Only the first 11 characters of the formatted time are shown.
						// parseTimeBar must return at least 11 characters, or substring throws.
						viewHolder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).except_time).substring(0, 11));
					}
				}else if (tasks.get(position).is_finish.equals("1")) {
					viewHolder.tv_time_desc.setText("完成时间:");
					if (tasks.get(position).finish_time!=null) {
						viewHolder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).finish_time).substring(0, 11));
					}
				}else if (tasks.get(position).is_finish.equals("2")) {
					viewHolder.tv_time_desc.setText("预计完成时间:");
					if (tasks.get(position).except_time!=null) {
						viewHolder.tv_time.setText(TimeTools.parseTimeBar(tasks.get(position).except_time).substring(0, 11));
					}
				}else{
					// Rows are recycled, so an unexpected is_finish value clears the time fields
					// instead of leaving a previous row's text.
					viewHolder.tv_time_desc.setText("");
					viewHolder.tv_time.setText("");
				}
			}else{
				viewHolder.tv_time_desc.setText("");
				viewHolder.tv_time.setText("");
			}
			// Under 我发起的 the person column shows sponsor_name as 发起人. Otherwise it shows the
			// assigner, or blank when the assigner is null.
			if (condition.equals("4")) {
				viewHolder.tv_execute_name.setVisibility(View.VISIBLE);
				viewHolder.tv_execute_name.setText(tasks.get(position).sponsor_name);
				viewHolder.tv_people_desc.setText("发起人:");
			} else {
				viewHolder.tv_people_desc.setText("分配人:");
				viewHolder.tv_execute_name.setVisibility(View.VISIBLE);
				if (tasks.get(position).assigner!=null) {
					viewHolder.tv_execute_name.setText(tasks.get(position).assigner.user_name);
				}else{
					viewHolder.tv_execute_name.setText("");
				}
			}
			return view;
		}
	}
	@Override
	public void onRefresh() {
	}
	/**
	 * Each load-more fetches the page after the rows already held.
	 */
	@Override
	public void onLoadMore() {
		getData();
	}
	@Override
	public void onReloadClick() {//重新加载
		super.onReloadClick();
		// Clearing the rows makes getData compute pageIndex 1, so the reload goes through the
		// first-page loading state.
		tasks.clear();
		getData();
	}
}
