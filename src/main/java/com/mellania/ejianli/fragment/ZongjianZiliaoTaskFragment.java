package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyTaskResult;
import com.mellania.ejianli.bean.MyTaskResult.Task;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.RedPaperUtil.OnRedPaperListener;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.mellania.ejianli.view.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总监资料审核 资料签确认 任务
 */
public class ZongjianZiliaoTaskFragment extends BaseFragment implements
		OnFragmentRefreshListener, IXListViewListener {

	private View view;
	private XListView xlv;
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;

	private MyAdapter adapter;
	private List<Task> list = new ArrayList<Task>();

	private String projectId;
	private LinearLayout ll_pay_details;

	private RedPaperUtil redPaperUtil;
	private boolean isZiliaoQianque = false;
	private String code_attr_id;
	private int TO_CONFIRM = 888;
	private int jumpPosition = -1;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.rl_content);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		return view;
	}

	private void fetchIntent() {
		Bundle arguments = getArguments();
		projectId = arguments.getString("projectId");
		isZiliaoQianque = arguments.getBoolean("isZiliaoQianque");
		code_attr_id = arguments.getString("code_attr_id");
	}

	private void initDatas() {
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		getData();
	}

	private void bindListeners() {
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 of this list view is not a task, so rows are offset by one: clicking
				// position 3 opens list.get(2).
				Task task = list.get(position - 1);
				// Remembered so onActivityResult can drop this same row once the detail screen
				// reports it handled.
				jumpPosition = position-1;
				Intent localIntent = new Intent(context,
						ExecuteTaskResultDetailsActivity.class);
				localIntent.putExtra("isZiliaoConfirm", true);
				localIntent
						.putExtra("project_task_id", task.project_task_id + "");
				// In sign-confirm mode the detail screen always gets "3", whatever this tab's
				// code_attr_id is; otherwise the tab's own value is passed through.
				if (isZiliaoQianque) {
					localIntent.putExtra("code_attr_id", "3");
				} else {
					localIntent.putExtra("code_attr_id", code_attr_id);
				}
				startActivityForResult(localIntent, TO_CONFIRM);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void bindViews() {
		xlv = (XListView) view.findViewById(R.id.xlv_base);
		ll_pay_details = (LinearLayout) view.findViewById(R.id.ll_pay_details);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {
		// Only the first page uses the full-screen loading state; later pages rely on the list's
		// own load-more indicator.
		if (pageIndex == 1) {
			loadStart();
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		Map<String, String> map = new HashMap<String, String>();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).get("token", null));

		// 设置本地缓存超时为0
		utils.configCurrentHttpCacheExpiry(0);
		Gson gson = new Gson();
		HttpRequest.HttpMethod httpMethod = HttpRequest.HttpMethod.GET;
		StringEntity entity;
		try {
			entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ConstantUtils.getEngineerTaskView;
		if (Util.isCurrentUnitIsShigongfang(context)) {
			params.addQueryStringParameter("task_belong", "1");
		} else {
			params.addQueryStringParameter("task_belong", "0");
		}
		params.addQueryStringParameter("project_id", projectId + "");
		// Sign-confirm mode queries condition 5; otherwise condition 4.
		if (isZiliaoQianque) {
			params.addQueryStringParameter("condition", "5");
		} else {
			params.addQueryStringParameter("condition", "4");
		}
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("code_attr_id", code_attr_id);

		utils.send(httpMethod, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				xlv.stopLoadMore();
				xlv.stopRefresh();
				if (pageIndex == 1) {
					loadNonet();
				} else {
					// Rolls back the increment made in onLoadMore, so the next pull-up asks for
					// the same page again instead of skipping it.
					pageIndex -= 1;
					ToastUtils.shortgmsg(context, "加载更多失败");
					xlv.stopLoadMore();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.i("tag", response.result.toString());
				xlv.stopLoadMore();
				xlv.stopRefresh();
				try {
					JSONObject obj = new JSONObject(response.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					if (errcode.equals("200")) {
						MyTaskResult result = JsonUtils.ToGson(msg,
								MyTaskResult.class);
						totalPage = result.totalPage;
						if (pageIndex == 1) {
							loadSuccess();
							// Page 1 replaces the field with the server list and builds a new
							// adapter on it; later pages are appended to this list and then
							// notifyDataSetChanged is called.
							list = result.tasks;
							if (list == null || list.size() == 0) {
								loadNoData();
							} else {
								adapter = new MyAdapter(context, list);
								xlv.setAdapter(adapter);
							}
						} else {
							if (result.tasks != null) {
								list.addAll(result.tasks);
							}
							adapter.notifyDataSetChanged();
						}
						// 禁止上拉
						if (pageIndex >= totalPage) {
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						}
					} else {
						if (pageIndex == 1) {
							loadNonet();
							ToastUtils.shortgmsg(context, msg);
						} else {
							// Same rollback as a failed request, so a rejected page can be
							// retried.
							pageIndex -= 1;
							ToastUtils.shortgmsg(context, msg);
							xlv.stopLoadMore();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		xlv.setPullLoadEnable(true);
		getData();
	}

	@Override
	public void onLoadMore() {
		pageIndex += 1;
		getData();
		Log.e("tag", "加载更多正在进行");
	}

	@Override
	public void onRefreshFragment(List<Object> list) {
		getData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TO_CONFIRM is the request code; 666 and 888 are result codes. Both remove the opened row
		// when canRefresh is true, and 666 also asks whether a reward order can be created.
		if (requestCode == TO_CONFIRM && resultCode == 666) {
			boolean canRefresh = data.getBooleanExtra("canRefresh", false);
			if (canRefresh) {
				if(jumpPosition != -1){
					adapter.removePosition(jumpPosition);
				}
			}
			UtilLog.e("tag", "进入红包流程");
			// The helper and its listener are built once and reused for later results.
			if (redPaperUtil == null) {
				redPaperUtil = new RedPaperUtil(context);
				redPaperUtil
						.setOnRedPaperListener(new OnRedPaperListener() {

							@Override
							public void onIsCreateRewordOrder(String isCreate,
									String orderId) {
								UtilLog.e("tag", "走过创建");
								// The popup is shown only when the server answers 1.
								if (1 == Integer.parseInt(isCreate)) {
									UtilLog.e("tag", "可以创建");
									redPaperUtil.context = context;
									redPaperUtil.showRedPaperPW(context,
											ll_pay_details);
								}
							}
						});
			}
			String project_group_id = SpUtils.getInstance(context).get(
					"project_group_id", null);
			String project_task_id = data.getStringExtra("project_task_id");
			redPaperUtil.isCreateRewordOrder(context, project_group_id, "16",
					project_task_id);
		} else if (requestCode == TO_CONFIRM && resultCode == 888) {
			boolean canRefresh = data.getBooleanExtra("canRefresh", false);
			if (canRefresh) {
				if(jumpPosition != -1){
					adapter.removePosition(jumpPosition);
				}
			}
		}
	}

	class MyAdapter extends BaseListAdapter<Task> {

		public MyAdapter(Context context, List<Task> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_zongjian_confirm_task_fragment, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_code_name = (TextView) convertView
						.findViewById(R.id.tv_code_name);
				holder.tv_finish_time = (TextView) convertView
						.findViewById(R.id.tv_finish_time);
				holder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Task task = list.get(position);
			holder.tv_content.setText(task.name);
			holder.tv_code_name.setText(task.code_name);
			// is_finish 0 shows the expected end time and any other value shows the real finish
			// time, while the state text below is green only for exactly 1.
			if (task.is_finish == 0) {
				holder.tv_finish_time.setText("预计完成时间:"
						+ TimeTools.parseTimeYmd(task.expected_end_time));
			} else {
				holder.tv_finish_time.setText("完成时间:"
						+ TimeTools.parseTimeYmd(task.real_finish_time));
			}
			if (task.is_finish == 1) {
				holder.tv_state.setTextColor(getResources().getColor(
						R.color.bg_green));
				holder.tv_state.setText("已完成");
			} else {
				holder.tv_state.setTextColor(getResources().getColor(
						R.color.bg_gray));
				holder.tv_state.setText("未完成");
			}
			// This list never shows the selection icon.
			holder.iv_select.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView tv_content, tv_code_name, tv_finish_time, tv_state;
			ImageView iv_select;
		}
		
		/**
		 * Called with the remembered jumpPosition after the detail screen returns.
		 */
		public void removePosition(int position){
			list.remove(position);
			notifyDataSetChanged();
		}
	}
}
