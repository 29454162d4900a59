package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChangeInfo;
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
 * Description: 变更记录列表 fragment
 */
public class ChangeFragment extends BaseFragment implements XListView.IXListViewListener {
	private String project_group_id;
	private String token;
	private XListView xlv_change_fragment;
	private int pageIndex;
	/**
	 * Page size used both in the request and to detect the last page.
	 */
	private int pageSize = 20;
	private List<ChangeInfo.TasksEntity> tasks = new ArrayList<>();
	private ChangeFragmentAdapter changeFragmentAdapter;
	private boolean isVisibleToUser = false;

	private String type, status;
	private View view;

	public ChangeFragment() {
	}

	/**
	 * The values are kept in the arguments, so a list restored after recreation shows the same
	 * changes.
	 */
	public ChangeFragment(String project_group_id, String type, String status) {
		Bundle bundle = new Bundle();
		bundle.putString("project_group_id", project_group_id);
		bundle.putString("type", type);
		bundle.putString("status", status);
		setArguments(bundle);
	}

	@Override
	public View initView() {
		project_group_id = getArguments().getString("project_group_id");
		type = getArguments().getString("type");
		status = getArguments().getString("status");
		view = createViewLoad(R.layout.fragment_change, 0, R.id.xlv_change_fragment);
		bindViews();
		bindListener();
		initDatas();
		return view;
	}

	private void initDatas() {
		xlv_change_fragment.setPullLoadEnable(true);
		xlv_change_fragment.setPullRefreshEnable(true);
	}

	@Override
	public void initData() {
		super.initData();
		// Clearing tasks first makes getData compute pageIndex 1.
		tasks.clear();
		getData();
	}

	private void bindViews() {
		xlv_change_fragment = (XListView) view.findViewById(R.id.xlv_change_fragment);
	}

	private void getData() {
		token = SpUtils.getInstance(context).get("token", null);
		String getBqqMainTasks = ConstantUtils.getBqqMainTasks;
		// Page number comes from the rows already held: 0 rows gives page 1, 20 gives 2, 40 gives
		// 3. Every caller that wants a fresh list must clear tasks first.
		pageIndex = tasks.size() / pageSize + 1;

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("status", status);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		Log.i("getBqqMainTasks", project_group_id + "--" + type + "--" + status);
		HttpUtils utils = new HttpUtils();
		// Only the first page uses the full-screen loading and retry views; later pages report
		// failures with a toast.
		if (pageIndex == 1)
			loadStart();
		utils.send(HttpRequest.HttpMethod.GET, getBqqMainTasks, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				if (pageIndex == 1)
					loadNonet();
				else
					ToastUtils.shortgmsg(context, "请求失败,请检查网络");

				xlv_change_fragment.stopLoadMore();
				xlv_change_fragment.stopRefresh();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getBqqMainTasks", responseInfo.result.toString());
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						ChangeInfo changeInfo = JsonUtils.ToGson(msg, ChangeInfo.class);
						// totalRecorder 0 shows the empty-data view instead of the list.
						if (changeInfo.totalRecorder > 0) {
							loadSuccess(); // 数据加载成功，隐藏加载界面
							// Page 1 replaces the list and attaches a new adapter; later pages
							// append and notify the existing one.
							if (pageIndex == 1) {
								tasks.clear();
								tasks.addAll(changeInfo.tasks);
								changeFragmentAdapter = new ChangeFragmentAdapter();
								xlv_change_fragment.setAdapter(changeFragmentAdapter);
							} else {
								tasks.addAll(changeInfo.tasks);
								changeFragmentAdapter.notifyDataSetChanged();
							}
						} else {
							loadNoData();
						}

						// 当所有数据都加载出来后显示没有更多数据信息
						if (changeInfo.tasks.size() < pageSize) {
							xlv_change_fragment.setPullLoadFinish();
							xlv_change_fragment.setPullLoadEnable(false);
						}

					} else {
						if (pageIndex == 1)
							loadNonet();
						else
							ToastUtils.shortgmsg(context, "请求失败" + msg);
					}
					// Both stop calls run for every parsed response, because the same request
					// serves pull-to-refresh and load-more.
					xlv_change_fragment.stopLoadMore();
					xlv_change_fragment.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void bindListener() {
		xlv_change_fragment.setXListViewListener(this);
		xlv_change_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ChangeDetailsActivity.class);
				// position counts the list's header row, so data item n is at position n + 1.
				intent.putExtra("bqq_main_task_id", tasks.get(position - 1).bqq_main_task_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("bqq_task_name", tasks.get(position - 1).name);
				startActivityForResult(intent, 9527);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Clearing tasks restarts paging at page 1.
		tasks.clear();
		xlv_change_fragment.setPullLoadEnable(true);
		if (changeFragmentAdapter != null) {
			changeFragmentAdapter.notifyDataSetChanged();
		}
		getData();
	}

	@Override
	public void onLoadMore() {
		// No reset, so the next page follows from tasks.size().
		getData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		tasks.clear();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Util.isActivityRun(context)) {
			// Reloads only when the activity's selected type and status match this fragment's own,
			// so only the fragment for that filter refetches.
			String changeType = DesignChangeActivity.instance.getChangeType();
			String changeStatus = DesignChangeActivity.instance.getChangeStatus();

			if (changeType != null && changeStatus != null) {

				if (changeType.equals(type) && changeStatus.equals(status)) {
					// Load-more is turned back on because a previous last page switched it off.
					xlv_change_fragment.setPullLoadEnable(true);
					xlv_change_fragment.setPullRefreshEnable(true);
					// getData recomputes pageIndex from the cleared list, which gives 1 anyway.
					pageIndex = 1;
					tasks.clear();
					getData();
				}
			}

		}

	}

	class ChangeFragmentAdapter extends BaseAdapter {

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
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_change_fragment, null);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
				holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
				holder.tv_except_time = (TextView) view.findViewById(R.id.tv_except_time);
				holder.iv_point = (ImageView) view.findViewById(R.id.iv_point);

				holder.tv_except_time_desc = (TextView) view.findViewById(R.id.tv_except_time_desc);

				holder.ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
				holder.tv_operate = (TextView) view.findViewById(R.id.tv_operate);
				holder.tv_reject = (TextView) view.findViewById(R.id.tv_reject);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Rows are recycled, so each visibility below is set on both branches to clear the
			// previous row's state.
			holder.tv_except_time_desc.setText("预计完成时间:");
			holder.tv_name.setText(tasks.get(position).name);
			if (tasks.get(position).critical.equals("0")) {
				holder.tv_status.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_status.setVisibility(View.VISIBLE);
			}
			if (tasks.get(position).unit_name != null) {
				holder.tv_unit_name.setText(tasks.get(position).unit_name);
			}
			if (tasks.get(position).except_time != null) {
				String time = TimeTools.parseTimeBar(tasks.get(position).except_time);
				// Keeps the first 16 characters; a formatted time shorter than 16 characters
				// throws StringIndexOutOfBoundsException.
				holder.tv_except_time.setText(time.substring(0, 16));
			}
			// 处理不同状态下所显示出的信息
			holder.ll_top.setVisibility(View.GONE);
			if ("1".equals(tasks.get(position).in_executing)) {
				holder.iv_point.setVisibility(View.VISIBLE);
				holder.ll_top.setVisibility(View.VISIBLE);
				holder.tv_operate.setVisibility(View.VISIBLE);
			} else {// 如果不是被执行状态，就隐藏掉
				holder.iv_point.setVisibility(View.INVISIBLE);
				holder.tv_operate.setVisibility(View.GONE);
			}

			if ("1".equals(tasks.get(position).is_reject)) {
				holder.ll_top.setVisibility(View.VISIBLE);
				holder.tv_reject.setVisibility(View.VISIBLE);
			} else {
				holder.tv_reject.setVisibility(View.GONE);
			}

			// This check runs last and decides tv_status visibility: shown only for "1", GONE
			// otherwise.
			if ("1".equals(tasks.get(position).critical)) {// 是否控制工期 ，等于1 的
															// 时候 说明是
															// 控制工期
				holder.tv_status.setVisibility(View.VISIBLE);
			} else {// 不控制工期
				holder.tv_status.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Holds one row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView tv_name;// 名称
		public TextView tv_status;// 当前状态
		public TextView tv_unit_name;// 发布单位
		public TextView tv_except_time;// 预计完成时间
		public ImageView iv_point;// 小圆点
		public TextView tv_except_time_desc;// 显示 “预计完成时间:”

		public LinearLayout ll_top;// 包含退回 和 带执行字样
		public TextView tv_operate;// 待执行
		public TextView tv_reject;// 被退回的标志
	}

}
