package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.DesignChangeTaskInfo;
import com.mellania.ejianli.ui.DesignChangeTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更签证(标段---proj_group)
 *
 */
public class DesignChangeTaskFragment extends BaseFragment implements
		XListView.IXListViewListener {
	/**
	 * pageIndex is recomputed from the number of loaded items before every request, so setting it
	 * anywhere else has no lasting effect.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private XListView xlv_base;
	/**
	 * This same list object is handed to the adapter, so clearing or appending here changes what
	 * the adapter shows; notifyDataSetChanged is what redraws it.
	 */
	private List<DesignChangeTaskInfo.ChangeInfo> changeList = new ArrayList<>();
	private Context context;

	private View view;

	/**
	 * The stored context backs the detail intent, the toasts and the adapter.
	 */
	public DesignChangeTaskFragment(Context context) {
		this.context = context;
	}

	public DesignChangeTaskFragment() {
	}

	@Override
	public View initView() {
		if (context == null) {
			context = getActivity();
		}
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		xlv_base = (XListView) view.findViewById(R.id.xlv_base);
		bindListeners();
		return view;
	}

	private void bindListeners() {
		// Pull-to-load starts enabled and is switched off once a page comes back short or empty.
		xlv_base.setPullLoadEnable(true);
		xlv_base.setPullRefreshEnable(true);
		xlv_base.setPullLoadFinish();
		xlv_base.setXListViewListener(this);
		xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						DesignChangeTaskDetailActivity.class);
				// the list has a header row, so item positions start at 1
				intent.putExtra("bqq_main_task_id",
						changeList.get(position - 1).bqq_main_task_id);
				startActivity(intent);

			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		getData();

	}

	/**
	 * Fetches the next page of changes for the project group saved in preferences, sending the
	 * saved token as the Authorization header.
	 */
	private void getData() {
		String user_token = SpUtils.getInstance(getActivity()).get("token",
				null);
		String project_group_id = SpUtils.getInstance(getActivity()).get(
				"project_group_id", null);
		// The page number follows the items already loaded: 0 items gives page 1, 20 gives page 2,
		// 40 gives page 3. To get a fresh first page, clear changeList before calling this.
		pageIndex = changeList.size() / 20 + 1;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", user_token);
		requestParams.addQueryStringParameter("project_group_id",
				project_group_id);
		requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
		requestParams.addQueryStringParameter("pageSize", pageSize + "");
		String getDesignBqqChanges = ConstantUtils.getDesignBqqChanges;
		httpUtils.send(HttpRequest.HttpMethod.GET, getDesignBqqChanges,
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						xlv_base.stopRefresh();
						Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// The refresh indicator stops only after both errcode and msg have
							// been read from the response.
							xlv_base.stopRefresh();
							if (Integer.parseInt(errcode) == 200) {
								String result = responseInfo.result;
								// The list payload is the msg field, parsed again as its own JSON
								// text into DesignChangeTaskInfo.
								DesignChangeTaskInfo designChangeTaskInfo = JsonUtils
										.ToGson(msg, DesignChangeTaskInfo.class);

								if (designChangeTaskInfo.changes != null) {
									if (designChangeTaskInfo.changes.size() == 0) {
										// An empty first page means there is no data at all; an
										// empty later page means the end of the list was reached.
										if (pageIndex == 1) {
											loadNoData();
										} else {
											xlv_base.setPullLoadEnable(false);
											xlv_base.setPullLoadFinish();
										}
									} else {
										// The first page creates the adapter over changeList;
										// later pages only append to the list and notify the
										// adapter.
										if (pageIndex == 1) {
											changeList
													.addAll(designChangeTaskInfo.changes);
											designChangeTaskAdapter = new DesignChangeTaskAdapter(
													context, changeList);
											xlv_base.setAdapter(designChangeTaskAdapter);
										} else {
											changeList
													.addAll(designChangeTaskInfo.changes);
											designChangeTaskAdapter
													.notifyDataSetChanged();
										}
										// A page with fewer than 20 items is taken as the last
										// one, so further pull-loading is turned off.
										if (designChangeTaskInfo.changes
												.size() < 20) {
											xlv_base.setPullLoadEnable(false);
											xlv_base.setPullLoadFinish();
										}
									}
								} else {
									loadNoData();
									ToastUtils.shortgmsg(context, "无数据");
								}
							} else {
								loadNoData();
								Toast.makeText(context, "数据请求不成功",
										Toast.LENGTH_SHORT).show();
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
		// Clearing first makes getData request page 1 and rebuild the adapter.
		changeList.clear();
		getData();
	}

	DesignChangeTaskAdapter designChangeTaskAdapter;

	/**
	 * Row adapter over the fragment's changeList; it keeps the list it is given rather than a
	 * copy.
	 */
	static class DesignChangeTaskAdapter extends BaseAdapter {
		private List<DesignChangeTaskInfo.ChangeInfo> data;
		private LayoutInflater mInflate;
		private Context context;

		public DesignChangeTaskAdapter(Context context,
				List<DesignChangeTaskInfo.ChangeInfo> data) {
			this.mInflate = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			if (data != null) {
				return data.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflate.inflate(
						R.layout.design_new_change_listview_item, null);
				viewHolder.tv_change_person = (TextView) convertView
						.findViewById(R.id.tv_change_person);
				viewHolder.tv_house = (TextView) convertView
						.findViewById(R.id.tv_house);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A missing creator still shows the label, with nothing after it.
			if (data.get(position).sponsor_name != null) {
				viewHolder.tv_change_person
						.setText("创建人:" + data.get(position).sponsor_name);
			} else {
				viewHolder.tv_change_person.setText("创建人:");
			}

			viewHolder.tv_house.setText(data.get(position).project_names);

			viewHolder.tv_name.setText(data.get(position).name);

			if (data.get(position).sponsor_time != null) {
				// sponsor_time arrives as a string; null or "0" leaves the finish label blank.
				if (Long.parseLong(data.get(position).sponsor_time) != 0) {
					long time = Long.parseLong(data.get(position).sponsor_time);
					// A value of 86400 becomes 86400000 ms and is then formatted in the device's
					// default time zone.
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy年MM月dd日");
					// sponsor_time is in seconds
					String d = format.format(new Date(time * 1000L));
					viewHolder.tv_time.setText("完成时间:" + d);
				} else {
					viewHolder.tv_time.setText("完成时间:");
				}
			} else {
				viewHolder.tv_time.setText("完成时间:");
			}

			return convertView;
		}

		static class ViewHolder {
			public TextView tv_change_person;
			public TextView tv_house;
			public TextView tv_name;
			public TextView tv_time;
		}
	}

	@Override
	public void onRefresh() {
		// Works the same as reload: clearing resets the page to 1, so the list is rebuilt from the
		// start.
		changeList.clear();
		if (designChangeTaskAdapter != null) {
			designChangeTaskAdapter.notifyDataSetChanged();
		}
		getData();
	}

	@Override
	public void onLoadMore() {

	}
}
