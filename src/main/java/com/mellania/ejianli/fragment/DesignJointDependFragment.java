package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.DesignJointInfo;
import com.mellania.ejianli.ui.JointTaskDetailActivity;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联建列表(类型2)
 *
 */
public class DesignJointDependFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private XListView xlv_base;
	private View view;
	private DesignJointInfo info;
	private Context context;

	public DesignJointDependFragment(Context context) {
		this.context = context;
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		xlv_base = (XListView) view.findViewById(R.id.xlv_base);
		bindListeners();
		return view;
	}

	private void bindListeners() {
		// This list is loaded in a single request with no paging, so pull-to-load stays off.
		xlv_base.setPullLoadEnable(false);
		xlv_base.setPullRefreshEnable(true);
		xlv_base.setPullLoadFinish();
		xlv_base.setXListViewListener(this);
		xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						JointTaskDetailActivity.class);
				// the list has a header row, so item positions start at 1
				intent.putExtra("jh_id", info.checkings.get(position - 1).jh_id);
				// The "type" extra matches the 2 at the end of the request path.
				intent.putExtra("type", "2");
				startActivity(intent);

			}
		});
	}

	/**
	 * Reloading here refreshes the list each time the fragment resumes, including after the detail
	 * screen closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	private void getData() {
		String user_token = SpUtils.getInstance(getActivity()).get("token",
				null);
		String project_group_id = SpUtils.getInstance(getActivity()).get("project_group_id", null);
		// The path is the base address, then the saved project group id, then the list type 2,
		// joined by slashes.
		String getDesignJhLists = ConstantUtils.getDesignJhLists + "/"
				+ project_group_id + "/2";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", user_token);
		httpUtils.send(HttpRequest.HttpMethod.GET, getDesignJhLists,
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						xlv_base.stopRefresh();
						Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT)
								.show();
						Log.i("Design_fail_1111111", "连接不成功");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							xlv_base.stopRefresh();
							if (Integer.parseInt(errcode) == 200) {
								String result = responseInfo.result;
								// msg holds the list as JSON text and is parsed again into
								// DesignJointInfo.
								info = JsonUtils.ToGson(msg,
										DesignJointInfo.class);
								if (info.checkings != null) {
									if (info.checkings.size() > 0) {
										// A new adapter is set on every successful load, so rows
										// never accumulate across refreshes.
										DesignJointAdapter djAdapter = new DesignJointAdapter(context,
												info.checkings);
										xlv_base.setAdapter(djAdapter);
									}else {
										loadNoData();
									}
								} else {
									loadNoData();
								}
							} else {
								Toast.makeText(context, "数据请求不成功",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * One row per JointInfo from the list it was given; it keeps that list rather than a copy.
	 */
	static class DesignJointAdapter extends BaseAdapter{
		private List<DesignJointInfo.JointInfo> data;
		private LayoutInflater mInflate;
		private Context context;

		public DesignJointAdapter(Context context,
				List<DesignJointInfo.JointInfo> data) {
			mInflate = LayoutInflater.from(context);
			this.context = context;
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
						R.layout.design_joint_listview_item, null);
				viewHolder.tv_joint_person = (TextView) convertView
						.findViewById(R.id.tv_joint_person);
				viewHolder.tv_joint_profess = (TextView) convertView
						.findViewById(R.id.tv_joint_profess);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_joint_person.setText("创建人:"
					+ data.get(position).create_user_name);

			viewHolder.tv_joint_profess.setText("专业:"
					+ data.get(position).speciaty_desc);

			viewHolder.tv_name.setText(data.get(position).jh_name);

			long time = data.get(position).finish_time;
			// The date is formatted in the device's default time zone as year, month and day.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			// finish_time is in seconds
			String d = format.format(new Date(time * 1000L));
			viewHolder.tv_time.setText("创建时间:" + d);
			return convertView;
		}

		static class ViewHolder {
			public TextView tv_joint_person;
			public TextView tv_joint_profess;
			public TextView tv_name;
			public TextView tv_time;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh repeats the full request; there is no page state to reset.
		getData();
	}

	@Override
	public void onLoadMore() {

	}
}
