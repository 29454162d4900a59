package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CommissionQQBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.releaseManagement.ConstructionDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * Paged list of pre-work tasks, 20 per page, with pageIndex counting from 1. The fragment is its
 * own XListView listener for pull-to-refresh and load-more.
 */
public class CommissionPreWorkFragment extends BaseFragment implements
		XListView.IXListViewListener {

	View view;
	private XListView xListView;
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private List<CommissionQQBean.TaskBean> taskList = new ArrayList<CommissionQQBean.TaskBean>();
	private MyAdapter adapter;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		bindViews();
		bindListener();
		return view;
	}

	private void bindViews() {
		xListView = (XListView) view.findViewById(R.id.xlv_base);
	}

	private void bindListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list header, so a row at position p maps to taskList index p -
				// 1.
				if (position >= 1) {
					Intent intent = new Intent(context,
							ConstructionDetailActivity.class);
					intent.putExtra("app_const_task_id",
							taskList.get(position - 1).app_const_task_id);
					// task_status 1, 2, 4 and 3 map to taskType "11", "12", "14" and "23". Other
					// statuses open the detail page without a taskType.
					if (("1").equals(taskList.get(position - 1).task_status)) {
						intent.putExtra("taskType", "11");
					} else if (("2").equals(taskList.get(position - 1).task_status)) {
						intent.putExtra("taskType", "12");
					} else if (("4").equals(taskList.get(position - 1).task_status)) {
						intent.putExtra("taskType", "14");
					} else if (("3").equals(taskList.get(position - 1).task_status)) {
						intent.putExtra("taskType", "23");
					}
					startActivity(intent);
				}
			}
		});
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	/**
	 * 重新加载数据
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	/**
	 * 下拉刷新执行
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Re-enables load-more, which is turned off once the last page has been reached.
		xListView.setPullLoadEnable(true);
		getDatas();
	}

	/**
	 * 上滑加载更多执行
	 */
	@Override
	public void onLoadMore() {
		pageIndex++;
		getDatas();
	}

	private void getDatas() {

		// Only the first page shows the full loading view. Later pages rely on the list footer.
		if (pageIndex == 1) {
			loadStart();
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context.getApplicationContext()).get(
				"token", null);
		String project_group_id = SpUtils
				.getInstance(context.getApplicationContext()).get(
						"project_group_id", null);
		params.addHeader("Authorization", token);
		// Appending "" sends the text "null" when no project id is stored.
		params.addQueryStringParameter("project_group_id", project_group_id + "");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getQQGZTaskLists, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (pageIndex == 1) {
							loadNonet();
							Toast.makeText(context, "请检查网络是否连接，然后重试",
									Toast.LENGTH_SHORT).show();
						} else {
							// Rolls the page back so the next load-more asks for the same page
							// again. For example, a failed page 3 leaves pageIndex at 2.
							pageIndex--;
							Toast.makeText(context, "加载更多失败",
									Toast.LENGTH_SHORT).show();
							xListView.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {

								CommissionQQBean myConstructionBean = new Gson()
										.fromJson(msg, CommissionQQBean.class);
								// totalPage is taken from every response, so a change in the
								// server's page count applies from the next load.
								totalPage = myConstructionBean.totalPage;
								if (pageIndex == 1) {
									if (myConstructionBean.tasks != null
											&& myConstructionBean.tasks.size() > 0) {
										// A first-page result replaces the list and attaches a new
										// adapter. Later pages are appended below it.
										taskList = myConstructionBean.tasks;

										adapter = new MyAdapter(context,
												taskList);
										xListView.setAdapter(adapter);
										loadSuccess();
										xListView.stopRefresh();

									} else {
										loadNoData();
									}
								} else {
									if (myConstructionBean.tasks != null) {
										taskList.addAll(myConstructionBean.tasks);
									}
									adapter.notifyDataSetChanged();
								}
								xListView.stopLoadMore();
								// Once the current page reaches totalPage, load-more is disabled.
								// With totalPage 3 this happens after page 3; with totalPage 0 it
								// happens already after page 1.
								if (pageIndex >= totalPage) {
									xListView.setPullLoadFinish();
									xListView.setPullLoadEnable(false);
								}
							} else {
								// On a non-200 code, a first-page request shows the no-network
								// view. A later page is rolled back and the server's msg is shown.
								if (pageIndex == 1) {
									loadNonet();
								} else {
									pageIndex--;
									Toast.makeText(context,
											msg, Toast.LENGTH_SHORT).show();
									xListView.stopLoadMore();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	class MyAdapter extends BaseListAdapter<CommissionQQBean.TaskBean> {

		public MyAdapter(Context context, List<CommissionQQBean.TaskBean> items) {
			super(context, items);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_commission_qq,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name_my_construction);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content_my_construction);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time_my_construction);
				viewHolder.tv_time_desc = (TextView) convertView
						.findViewById(R.id.tv_time_desc_my_construction);
				viewHolder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CommissionQQBean.TaskBean taskBean = taskList.get(position);
			viewHolder.tv_name.setText(taskBean.name);
			viewHolder.tv_content.setText(taskBean.code_name);
			String showTime = null;
			// The shown time depends on status: 1 and 2 use assign_time, 3 uses finish_time and 4
			// uses reject_time. Any other status is labelled in progress and sets no time.
			if (("1").equals(taskBean.task_status)) {
				showTime = taskBean.assign_time;
				viewHolder.tv_time_desc.setText("分配时间:");
				viewHolder.tv_status.setText("待执行");
			} else if (("2").equals(taskBean.task_status)) {
				showTime = taskBean.assign_time;
				viewHolder.tv_time_desc.setText("分配时间:");
				viewHolder.tv_status.setText("进行中");
			} else if (("3").equals(taskBean.task_status)) {
				showTime = taskBean.finish_time;
				viewHolder.tv_time_desc.setText("完成时间:");
				viewHolder.tv_status.setText("待确认");
			} else if (("4").equals(taskBean.task_status)) {
				showTime = taskBean.reject_time;
				viewHolder.tv_time_desc.setText("驳回时间:");
				viewHolder.tv_status.setText("被驳回");
			} else {
				viewHolder.tv_status.setText("进行中");
			}
			if (showTime != null) {
				viewHolder.tv_time.setText(TimeTools.parseTime(showTime));
			}

			return convertView;
		}

		class ViewHolder {
			public TextView tv_name;
			public TextView tv_content;
			public TextView tv_time;
			public TextView tv_time_desc;
			public TextView tv_status;

		}
	}
}
