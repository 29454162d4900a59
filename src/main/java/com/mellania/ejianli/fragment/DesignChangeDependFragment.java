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
import com.mellania.ejianli.bean.DesignChangeDependInfo;
import com.mellania.ejianli.ui.DesignChangeDependDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * Shows the whole change list from a single request, with no paging.
 */
public class DesignChangeDependFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private XListView xlv_base;
	private DesignChangeDependAdapter designChangeTaskAdapter;
	private View view;

	private int pageIndex = 1;
	private int pageSize = 20;
	private List<DesignChangeDependInfo.ChangeInfo> changeList = new ArrayList<DesignChangeDependInfo.ChangeInfo>();
	private Context context;

	/**
	 * The context passed here is used for the detail intent, the toasts and the adapter's
	 * inflater.
	 */
	public DesignChangeDependFragment(Context context) {
		this.context = context;
	}

	public DesignChangeDependFragment() {
	}

	@Override
	public View initView() {
		if (context == null) context = getActivity();
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		xlv_base = (XListView) view.findViewById(R.id.xlv_base);

		bindListeners();
		return view;
	}

	private void bindListeners() {
		// Load-more stays off because each request returns the full list.
		xlv_base.setPullLoadEnable(false);
		xlv_base.setPullRefreshEnable(true);
		xlv_base.setXListViewListener(this);
		xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(context,
						DesignChangeDependDetailActivity.class);
				// the list header occupies position 0
				i.putExtra("change_id", changeList.get(position - 1).change_id);
				startActivity(i);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	private void getData() {
		String token = SpUtils.getInstance(getActivity()).get("token", null);
		String project_group_id = SpUtils.getInstance(getActivity()).get(
				"project_group_id", null);
		// The final path segment is "-1". A group id that was never stored is concatenated as the
		// text "null".
		String url = ConstantUtils.getChanges + project_group_id + "/" + -1;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure shows the no-network screen and ends any pull-to-refresh
						// spinner.
						loadNonet();
						xlv_base.stopRefresh();
						Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							xlv_base.stopRefresh();
							if (Integer.parseInt(errcode) == 200) {
								String result = responseInfo.result;
								DesignChangeDependInfo info = JsonUtils
										.ToGson(msg,
												DesignChangeDependInfo.class);
								if (info.changes != null
										&& info.changes.size() > 0) {
									// A successful fetch replaces the list and builds a new
									// adapter, so a refresh shows only the latest result.
									changeList = info.changes;

									designChangeTaskAdapter = new DesignChangeDependAdapter(
											context, changeList);
									xlv_base.setAdapter(designChangeTaskAdapter);
								} else {
									loadNoData();
								}

							} else {
								// After a non-200 code, pull-to-refresh is turned off. Only
								// onResume or the reload button fetch again after that.
								xlv_base.setPullRefreshEnable(false);
								loadNoData();
								Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT).show();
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
		getData();
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {

	}

	static class DesignChangeDependAdapter extends BaseAdapter {
		private List<DesignChangeDependInfo.ChangeInfo> data;
		private LayoutInflater mInflate;
		private Context context;

		public DesignChangeDependAdapter(Context context, List<DesignChangeDependInfo.ChangeInfo> data) {
			this.mInflate = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return data != null ? data.size() : 0;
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
		public View getView(int position, View convertView,
				ViewGroup parentView) {
			ViewHolder viewHolder;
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
			// A missing publisher shows just the label prefix.
			if (data.get(position).publish_unit_name != null) {
				viewHolder.tv_change_person.setText("创建人:"
						+ data.get(position).publish_unit_name);
			} else {
				viewHolder.tv_change_person.setText("创建人:");
			}
			viewHolder.tv_house.setText(data.get(position).project_name);
			viewHolder.tv_name.setText(data.get(position).title);

			// A null or zero insert_time leaves the date blank. Any other value must parse as a
			// whole number.
			if (data.get(position).insert_time != null) {
				if (Long.parseLong(data.get(position).insert_time) != 0) {
					long insert_time = Long.parseLong(data.get(position).insert_time);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy年MM月dd日");
					// insert_time is in seconds
					String time = sdf.format(new Date(Long
							.valueOf(insert_time) * 1000L));
					viewHolder.tv_time.setText("创建时间:" + time);
				} else {
					viewHolder.tv_time.setText("创建时间:");
				}
			} else {
				viewHolder.tv_time.setText("创建时间:");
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

}
