package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.materialmanage.MaterialApplyDetaisActivity;
import com.mellania.ejianli.ui.materialmanage.MaterialApplyEditingDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料申请单列表
 * 
 */
public class MaterialApplyAndReceiveOrderFragment extends BaseFragment implements
		OnFragmentRefreshListener {

	private String type;
	private String status;
	private View view;
	private PullToRefreshListView ptr_lv;
	private List<RequstResult.Order> list;
	/**
	 * Number of the last requested page, starting at 1. Pull-down resets it to 1, and pull-up
	 * raises it before the request is sent.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private int totalPage = 0;
	private BaseListAdapter adapter;
	/**
	 * Passed through unchanged to the read-only detail screen.
	 */
	private int pageType;
	private int type_distribution;

	@Override
	public View initView() {
		// fetchIntent must run before getDatas because the request reads status and type.
		// bindViews must run before bindListeners because the listeners attach to ptr_lv.
		view = createViewLoad(R.layout.base_ptrlistview, 0, R.id.rl_content);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
		return view;
	}

	private void fetchIntent() {
		Bundle arguments = getArguments();
		status = arguments.getString("status");
		type = arguments.getString("type");
		pageType = arguments.getInt("pageType");
		type_distribution = arguments.getInt("type_distribution");
	}

	private void bindViews() {
		ptr_lv = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);
	}

	private void initDatas() {
		ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	private void bindListeners() {
		ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> issue) {
				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				getDatas();
			}
		});

		ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list puts its header row at position 0, so position 1 is
				// list element 0. Without the minus one, a tap opens the next order and the last
				// row reads past the end of the list.
				RequstResult.Order order = list.get(position - 1);

				// Status "1" opens the editable detail screen. Every other status opens the
				// read-only detail, which also receives the page type.
				if ("1".equals(status)) {
					Intent intent = new Intent(context,
							MaterialApplyEditingDetailsActivity.class);
					intent.putExtra("apply_id", "" + order.apply_id);
					intent.putExtra("order_id", "" + order.order_id);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							MaterialApplyDetaisActivity.class);
					intent.putExtra("apply_id", "" + order.apply_id);
					intent.putExtra("order_id", "" + order.order_id);
					intent.putExtra("pageType", pageType);
					intent.putExtra("type_distribution", type_distribution);
					startActivity(intent);// 从申请单列表进入物料申请单详情
				}
			}
		});

	}

	/**
	 * 获取物料申请单列表
	 */
	private void getDatas() {

		if (pageIndex == 1) {
			loadStart();
			// Once the last page has disabled the list, a reload from page 1 must turn pull-up
			// loading back on.
			ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置上拉刷新
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams param = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		param.addHeader("Authorization", token);

		HashMap<String, String> map = new HashMap<String, String>();
		Gson gson = new Gson();
		try {
			param.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
		String url_new = ConstantUtils.getMatManApplyList; // 获取物料申请单列表

		// Cache expiry 0 stops xUtils from answering this GET from its cache, so pull-down and
		// reload always reach the server.
		httpUtils.configCurrentHttpCacheExpiry(0);

		// Status and type come from the fragment arguments and select which orders are returned.
		// pageIndex starts at 1.
		param.addQueryStringParameter("status", status);
		param.addQueryStringParameter("type", type);
		param.addQueryStringParameter("project_group_id", project_group_id);
		param.addQueryStringParameter("pageIndex", pageIndex + "");
		param.addQueryStringParameter("pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, url_new, param,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failed first page replaces the list with the no-network view. A failed
						// later page keeps the rows already shown.
						if (pageIndex == 1) {
							ToastUtils.shortgmsg(context,
									getString(R.string.net_error));
							loadNonet();
						} else {
							// Undo the increment made by the pull-up, so the next pull-up asks for
							// this same page again instead of skipping it.
							pageIndex--;
							ToastUtils.shortgmsg(context, "加载更多失败");

							ptr_lv.onRefreshComplete();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());

						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							// On success, msg carries the JSON page payload. On any other errcode
							// it is the text shown to the user.
							if (errcode.equals("200")) {
								RequstResult result = JsonUtils.ToGson(msg,
										RequstResult.class);
								totalPage = result.totalPage;

								if (pageIndex == 1) {
									loadSuccess();
									// Page 1 replaces the list and builds a fresh adapter, so a
									// refresh drops every earlier page. Later pages append into
									// this same list and then notify the adapter.
									list = result.applyList;									
									
									// Type "1" lists applications and any other value lists
									// receipts. The choice is made again on each page-1 load.
									if ("1".equals(type)) {
										adapter = new ApplyAdapter(context,
												list);
									} else {
										adapter = new ReceiveAdapter(context, list);
									}
									ptr_lv.setAdapter(adapter);

									// The adapter is set even for an empty result, so the old rows
									// are gone before the no-data view is shown.
									if (!Util.isListNotNull(list)) {
										loadNoData();
									}
								} else {
									if (result.applyList != null) {
										list.addAll(result.applyList);
									}
									adapter.notifyDataSetChanged();
								}

								ptr_lv.onRefreshComplete();
								// Stop further pull-ups after the last page. For example, with
								// totalPage 3 the mode becomes DISABLED once page 3 loads. With
								// totalPage 0 (no orders) the first page already disables it.
								if (pageIndex >= totalPage) {
									ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);// 全部加载完毕
								}

							} else {// 访问失败
								if (pageIndex == 1) {
									loadNonet();
									ToastUtils.shortgmsg(context, msg);
								} else {
									// Same rollback as after a network failure: a rejected later
									// page must be requested again, not skipped.
									pageIndex--;
									ToastUtils.shortgmsg(context, msg);
								}
								ptr_lv.onRefreshComplete();
							}

						} catch (JSONException e) {
							e.printStackTrace();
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

	@Override
	public void onRefreshFragment(List<Object> objs) {
		pageIndex = 1;
		getDatas();
	}

	/**
	 * One page of the list response. totalPage decides when loading more stops; curPage and
	 * totalRecorder are not read here.
	 */
	class RequstResult implements Serializable {
		public int totalPage;
		public int curPage;
		public int totalRecorder;
		public List<Order> applyList;

		class Order implements Serializable{
			public String apply_user_id;
			public String apply_user_name;
			public String apply_time;
			public int order_id;
			public String apply_id;
			public String approve_time;
			public String approve_user_name;
			public int status;
			public String receive_time;
			public String charge_time;
		}

	}

	public class ApplyAdapter extends BaseListAdapter<RequstResult.Order> {

		public ApplyAdapter(Context context, List<RequstResult.Order> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View converView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Inflate and look up the views once per new row. Recycled rows reuse the holder
			// stored in the tag.
			if (converView == null) {
				converView = inflater.inflate(R.layout.item_material_apply,
						null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) converView
						.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) converView
						.findViewById(R.id.tv_time);
				holder.tv_recieved_state = (TextView) converView
						.findViewById(R.id.tv_recieved_state);

				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}

			RequstResult.Order order = list.get(position);
			holder.tv_name.setText("申请人: " + order.apply_user_name);
			holder.tv_time.setText("申请时间: " + TimeTools.parseTimeYmd(order.apply_time));
			
			// 状态为6时显示领取标记
			if (order.status == 6) {
				holder.tv_recieved_state.setVisibility(View.VISIBLE);				
			} else {
				// Both branches set visibility because rows are recycled. Otherwise a mark shown
				// for a status 6 row would stay on a reused row for another order.
				holder.tv_recieved_state.setVisibility(View.GONE);
			}
			
			return converView;
		}

		class ViewHolder {
			private TextView tv_name;
			private TextView tv_time;
			private TextView tv_recieved_state;
		}

	}

	public class ReceiveAdapter extends BaseListAdapter<RequstResult.Order> {

		public ReceiveAdapter(Context context, List<RequstResult.Order> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View converView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (converView == null) {
				converView = inflater.inflate(R.layout.item_material_receive,
						null);
				holder = new ViewHolder();
				holder.tv_applicant = (TextView) converView
						.findViewById(R.id.tv_applicant);
				holder.tv_apply_time = (TextView) converView
						.findViewById(R.id.tv_apply_time);
				holder.tv_shenpiren = (TextView) converView
						.findViewById(R.id.tv_shenpiren);
				holder.tv_pass_time = (TextView) converView
						.findViewById(R.id.tv_pass_time);
				holder.ll_shenpiren = (LinearLayout) converView
						.findViewById(R.id.ll_shenpiren);

				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}

			RequstResult.Order order = list.get(position);
			holder.tv_applicant.setText("申请人: " + order.apply_user_name);
			holder.tv_apply_time.setText("申请时间: "
					+ TimeTools.parseTimeYmd(order.apply_time));

			// The approver row is hidden only when both approver and approval time are missing. If
			// only one is missing, that text becomes INVISIBLE so the other keeps its place.
			if (StringUtil.isNullOrEmpty(order.approve_time)
					&& StringUtil.isNullOrEmpty(order.approve_user_name)) {
				holder.ll_shenpiren.setVisibility(View.GONE);
			} else {
				holder.ll_shenpiren.setVisibility(View.VISIBLE);
				if (StringUtil.isNullOrEmpty(order.approve_user_name)) {
					holder.tv_shenpiren.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_shenpiren.setVisibility(View.VISIBLE);
					holder.tv_shenpiren.setText("审批人: "	+ order.approve_user_name);
				}
				if (StringUtil.isNullOrEmpty(order.approve_time)) {
					holder.tv_pass_time.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_pass_time.setVisibility(View.VISIBLE);
					holder.tv_pass_time.setText("审批通过时间: "
							+ TimeTools.parseTimeYmd(order.approve_time));
				}
			}

			return converView;
		}

		class ViewHolder {
			private TextView tv_applicant;
			private TextView tv_apply_time;
			private TextView tv_shenpiren;
			private TextView tv_pass_time;
			private LinearLayout ll_shenpiren;
		}

	}

}
