package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAQHBJCLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jintai.safety.SafetyEnvironmentalDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.AddDailyinspectionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * Paged list of inspection tasks for the current project group, 20 per page. It loads page 1 when
 * created, on pull-to-refresh and on reload.
 */
public class CommissionAQHBFragment extends BaseFragment {

	private int pageIndex = 1;

	private int pageSize = 20;

	private XListView xlv_aqhb;

	private AqhbAdapter aqhbAdapter;

	private GetAQHBJCLists getAQHBJCLists;

	private List<GetAQHBJCLists.TaskInfo> taskLists = new ArrayList<GetAQHBJCLists.TaskInfo>();

	private View view;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview,0, R.id.xlv_base);
		fetchIntent();

		bindViews();

		bindListener();

		getDatas();
		return view;
	}

	private void bindListener() {
		xlv_aqhb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list's header row, so row n maps to taskLists[n - 1].
				if (position > 0) {
					Intent intent;

					// Both target screens receive the same inspection id. Only the status decides
					// which one opens.
					if("-1".equals(taskLists.get(position - 1).status)){ //未上报
						intent = new Intent(context, AddDailyinspectionActivity.class);
					}else{ //已上报的
						intent = new Intent(context, SafetyEnvironmentalDetailActivity.class);
					}
					intent.putExtra("safety_environment_inspection_id",
							taskLists.get(position - 1).safety_environment_inspection_id);
					startActivity(intent);
				}
			}
		});

		xlv_aqhb.setPullRefreshEnable(true);
		xlv_aqhb.setPullLoadEnable(true);
		xlv_aqhb.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the response replace the list instead of being
				// appended.
				pageIndex = 1;

				getDatas();
			}

			@Override
			public void onLoadMore() {

				// The next page is requested only while the server total exceeds the rows held,
				// for example total 45 with 40 held asks for curPage + 1.
				if (getAQHBJCLists != null && getAQHBJCLists.totalRecorder > taskLists.size()) {
					pageIndex = getAQHBJCLists.curPage + 1;

					getDatas();
				}
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 1;
		getDatas();
	}

	/**
	 * 从网络获取数据
	 */
	private void getDatas() {
		String project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
		String token = SpUtils.getInstance(context).get("token", null);

		HttpUtils utils = new HttpUtils();
		String url = ConstantUtils.getAQHBJCLists;
		// 请求参数的载体
		RequestParams pa = new RequestParams();
		pa.addHeader("Authorization", token);
		pa.addQueryStringParameter("project_group_id", project_group_id);
		pa.addQueryStringParameter("pageIndex", "" + pageIndex);
		pa.addQueryStringParameter("pageSize", "" + pageSize);

		final Dialog dialog = Util.createProgressDialog(context, "正在加载");
		// Page 1 uses the fragment's full loading state. Later pages show the progress dialog
		// instead.
		if (pageIndex == 1) {
			loadStart();
		} else {
			dialog.show();
		}

		utils.send(HttpRequest.HttpMethod.GET, url, pa,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						loadSuccess();

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);

							String errcode = object.getString("errcode");
							String msg = object.getString("msg");

							if (errcode.equals("200")) {

								getAQHBJCLists = JsonUtils.ToGson(msg,
										GetAQHBJCLists.class);

								if (getAQHBJCLists.taskLists != null
										&& getAQHBJCLists.taskLists.size() > 0) {

									// Page 1 replaces the list and rebuilds the adapter. Later
									// pages append and refresh the existing adapter.
									if (pageIndex == 1) {
										taskLists = getAQHBJCLists.taskLists;
										aqhbAdapter = new AqhbAdapter();
										xlv_aqhb.setAdapter(aqhbAdapter);
									} else {
										taskLists.addAll(getAQHBJCLists.taskLists);
										aqhbAdapter.notifyDataSetChanged();
									}

									// Load-more stays enabled while rows are fewer than the total.
									// For example, 40 of 45 allows another page, and 45 of 45 does
									// not.
									if (taskLists.size() < getAQHBJCLists.totalRecorder) {
										xlv_aqhb.setPullLoadFinish();
										xlv_aqhb.setPullLoadEnable(true); // 设置可以加载
									} else {
										xlv_aqhb.setPullLoadFinish();
									}

								} else {
									// An empty first page shows the no-data state and a null list
									// shows the no-network state. An empty later page only stops
									// the load-more indicator.
									if (pageIndex == 1) {
										if (getAQHBJCLists.taskLists != null
												&& getAQHBJCLists.taskLists
														.size() == 0) {
											loadNoData();
										} else {
											loadNonet();
										}
									} else {
										xlv_aqhb.stopLoadMore();
									}
								}

								if (("" + taskLists.size())
										.equals(getAQHBJCLists.totalRecorder)) {
									xlv_aqhb.setPullLoadFinish();
								}

							} else {
								loadNonet();
							}

							// Both indicators are stopped for every parsed response, successful or
							// not.
							xlv_aqhb.stopLoadMore();
							xlv_aqhb.stopRefresh();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg.toString());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						// A failed request shows the no-network state whichever page was being
						// loaded.
						loadNonet();
						xlv_aqhb.stopLoadMore();
						xlv_aqhb.stopRefresh();
					}
				});

	}

	private void bindViews() {
		xlv_aqhb = (XListView) view.findViewById(R.id.xlv_base);
	}

	private void fetchIntent() {

	}

	private class AqhbAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taskLists.size();
		}

		@Override
		public Object getItem(int position) {
			return taskLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;

			// Rows are recycled through the ViewHolder kept in the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_hidden_trouble, null);
				holder.tv_unit_name = (TextView) view
						.findViewById(R.id.tv_unit_name);
				holder.tv_task_type = (TextView) view
						.findViewById(R.id.tv_task_type);
				holder.tv_task_name = (TextView) view
						.findViewById(R.id.tv_task_name);
				holder.tv_user_name = (TextView) view
						.findViewById(R.id.tv_user_name);
				holder.tv_task_time = (TextView) view
						.findViewById(R.id.tv_task_time);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_unit_name
					.setText(taskLists.get(position).originate_unit_name);
			holder.tv_task_type.setText(taskLists.get(position).type_name);
			holder.tv_task_name.setText(taskLists.get(position).title);
			holder.tv_user_name.setText(taskLists.get(position).duty_user_name);
			// A null time clears the text, so a recycled row does not keep an earlier task's time.
			if (taskLists.get(position).originate_time != null) {
				String time = "创建时间："
						+ TimeTools.parseTime(
						taskLists.get(position).originate_time,
						TimeTools.ZI_YMD);
				holder.tv_task_time.setText(time);
			} else {
				holder.tv_task_time.setText("");
			}
			return view;
		}

		class ViewHolder {
			public TextView tv_unit_name; // 单位名称
			public TextView tv_task_type; // 任务类型
			public TextView tv_task_name; // 任务名称
			public TextView tv_user_name; // 责任人
			public TextView tv_task_time; // 任务时间
		}
	}

}
